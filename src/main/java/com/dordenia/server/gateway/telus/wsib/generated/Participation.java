package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Participation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Participation", propOrder = {
    "functionCode",
    "contextControlCode",
    "sequenceNumber",
    "negationInd",
    "noteText",
    "time",
    "modeCode",
    "awarenessCode",
    "signatureCode",
    "signatureText",
    "performInd",
    "substitutionConditionCode",
    "act",
    "adjudicatorRole",
    "contactParty",
    "coveredPartyAsPatient",
    "identifiedEntity",
    "policyHolder",
    "role",
    "roleCaseParticipant",
    "roleEncounterLocation",
    "rolePerformer",
    "specimenRole"
})
@XmlSeeAlso({
    // Lets a context built for Participation also map ManagedParticipation, so an xsi:type on a
    // Participation element can resolve to the subclass.
    ManagedParticipation.class
})
public class Participation
    extends InfrastructureRoot
{

    // Elements are written in propOrder sequence after the inherited InfrastructureRoot content.
    // Every plain field left null is omitted from the output.
    protected ParticipationFunctionCode functionCode;
    // This is the contextControlCode element. The attribute of the same name is held in
    // contextControlCode2 below, and the two are set and read independently.
    protected ParticipationContextControlCode contextControlCode;
    // Null omits the element; nothing here checks order or uniqueness of numbers across
    // participations.
    protected INT sequenceNumber;
    protected BL negationInd;
    protected ED noteText;
    // Held as an IVLTS object and passed through unchanged; no range check is made here.
    protected IVLTS time;
    protected ParticipationModeCode modeCode;
    protected ParticipationAwarenessCode awarenessCode;
    protected ParticipationSignatureCode signatureCode;
    protected ED signatureText;
    protected BL performInd;
    protected ParticipationSubstitutionConditionCode substitutionConditionCode;
    // As a reference the element name is taken from the JAXBElement's QName, which must be act in
    // urn:hl7-org:v3. A nil JAXBElement gives an empty nil element.
    @XmlElementRef(name = "act", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<Act> act;
    // The RoleHeir-typed fields from here to specimenRole all follow the same rule: the QName in
    // the JAXBElement picks the element, and null omits it.
    @XmlElementRef(name = "adjudicatorRole", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> adjudicatorRole;
    @XmlElementRef(name = "contactParty", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> contactParty;
    @XmlElementRef(name = "coveredPartyAsPatient", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> coveredPartyAsPatient;
    @XmlElementRef(name = "identifiedEntity", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> identifiedEntity;
    @XmlElementRef(name = "policyHolder", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> policyHolder;
    // Unlike its neighbours this one is typed Role rather than RoleHeir.
    @XmlElementRef(name = "role", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<Role> role;
    @XmlElementRef(name = "roleCaseParticipant", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> roleCaseParticipant;
    @XmlElementRef(name = "roleEncounterLocation", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> roleEncounterLocation;
    @XmlElementRef(name = "rolePerformer", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> rolePerformer;
    @XmlElementRef(name = "specimenRole", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<RoleHeir> specimenRole;
    // A list-typed attribute is written as one attribute whose value is the entries joined by
    // single spaces, e.g. entries "X" and "Y" give typeCode="X Y".
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // A plain string attribute, separate from the contextControlCode element; null omits it.
    @XmlAttribute(name = "contextControlCode")
    protected String contextControlCode2;

    /**
     * Gets the value of the functionCode property.
     * 
     * @return
     *     possible object is
     *     {@link ParticipationFunctionCode }
     *     
     */
    public ParticipationFunctionCode getFunctionCode() {
        return functionCode;
    }

    /**
     * Sets the value of the functionCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParticipationFunctionCode }
     *     
     */
    public void setFunctionCode(ParticipationFunctionCode value) {
        this.functionCode = value;
    }

    /**
     * Gets the value of the contextControlCode property.
     * 
     * @return
     *     possible object is
     *     {@link ParticipationContextControlCode }
     *     
     */
    public ParticipationContextControlCode getContextControlCode() {
        return contextControlCode;
    }

    /**
     * Sets the value of the contextControlCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParticipationContextControlCode }
     *     
     */
    public void setContextControlCode(ParticipationContextControlCode value) {
        this.contextControlCode = value;
    }

    /**
     * Gets the value of the sequenceNumber property.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Sets the value of the sequenceNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setSequenceNumber(INT value) {
        this.sequenceNumber = value;
    }

    /**
     * Gets the value of the negationInd property.
     * 
     * @return
     *     possible object is
     *     {@link BL }
     *     
     */
    public BL getNegationInd() {
        return negationInd;
    }

    /**
     * Sets the value of the negationInd property.
     * 
     * @param value
     *     allowed object is
     *     {@link BL }
     *     
     */
    public void setNegationInd(BL value) {
        this.negationInd = value;
    }

    /**
     * Gets the value of the noteText property.
     * 
     * @return
     *     possible object is
     *     {@link ED }
     *     
     */
    public ED getNoteText() {
        return noteText;
    }

    /**
     * Sets the value of the noteText property.
     * 
     * @param value
     *     allowed object is
     *     {@link ED }
     *     
     */
    public void setNoteText(ED value) {
        this.noteText = value;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return
     *     possible object is
     *     {@link IVLTS }
     *     
     */
    public IVLTS getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value
     *     allowed object is
     *     {@link IVLTS }
     *     
     */
    public void setTime(IVLTS value) {
        this.time = value;
    }

    /**
     * Gets the value of the modeCode property.
     * 
     * @return
     *     possible object is
     *     {@link ParticipationModeCode }
     *     
     */
    public ParticipationModeCode getModeCode() {
        return modeCode;
    }

    /**
     * Sets the value of the modeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParticipationModeCode }
     *     
     */
    public void setModeCode(ParticipationModeCode value) {
        this.modeCode = value;
    }

    /**
     * Gets the value of the awarenessCode property.
     * 
     * @return
     *     possible object is
     *     {@link ParticipationAwarenessCode }
     *     
     */
    public ParticipationAwarenessCode getAwarenessCode() {
        return awarenessCode;
    }

    /**
     * Sets the value of the awarenessCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParticipationAwarenessCode }
     *     
     */
    public void setAwarenessCode(ParticipationAwarenessCode value) {
        this.awarenessCode = value;
    }

    /**
     * Gets the value of the signatureCode property.
     * 
     * @return
     *     possible object is
     *     {@link ParticipationSignatureCode }
     *     
     */
    public ParticipationSignatureCode getSignatureCode() {
        return signatureCode;
    }

    /**
     * Sets the value of the signatureCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParticipationSignatureCode }
     *     
     */
    public void setSignatureCode(ParticipationSignatureCode value) {
        this.signatureCode = value;
    }

    /**
     * Gets the value of the signatureText property.
     * 
     * @return
     *     possible object is
     *     {@link ED }
     *     
     */
    public ED getSignatureText() {
        return signatureText;
    }

    /**
     * Sets the value of the signatureText property.
     * 
     * @param value
     *     allowed object is
     *     {@link ED }
     *     
     */
    public void setSignatureText(ED value) {
        this.signatureText = value;
    }

    /**
     * Gets the value of the performInd property.
     * 
     * @return
     *     possible object is
     *     {@link BL }
     *     
     */
    public BL getPerformInd() {
        return performInd;
    }

    /**
     * Sets the value of the performInd property.
     * 
     * @param value
     *     allowed object is
     *     {@link BL }
     *     
     */
    public void setPerformInd(BL value) {
        this.performInd = value;
    }

    /**
     * Gets the value of the substitutionConditionCode property.
     * 
     * @return
     *     possible object is
     *     {@link ParticipationSubstitutionConditionCode }
     *     
     */
    public ParticipationSubstitutionConditionCode getSubstitutionConditionCode() {
        return substitutionConditionCode;
    }

    /**
     * Sets the value of the substitutionConditionCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParticipationSubstitutionConditionCode }
     *     
     */
    public void setSubstitutionConditionCode(ParticipationSubstitutionConditionCode value) {
        this.substitutionConditionCode = value;
    }

    /**
     * Gets the value of the act property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Act }{@code >}
     *     
     */
    public JAXBElement<Act> getAct() {
        return act;
    }

    /**
     * Sets the value of the act property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Act }{@code >}
     *     
     */
    public void setAct(JAXBElement<Act> value) {
        // No check is made that the wrapper's QName matches act; a mismatched name is marshalled
        // under that other name.
        this.act = value;
    }

    /**
     * Gets the value of the adjudicatorRole property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getAdjudicatorRole() {
        return adjudicatorRole;
    }

    /**
     * Sets the value of the adjudicatorRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setAdjudicatorRole(JAXBElement<RoleHeir> value) {
        this.adjudicatorRole = value;
    }

    /**
     * Gets the value of the contactParty property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getContactParty() {
        return contactParty;
    }

    /**
     * Sets the value of the contactParty property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setContactParty(JAXBElement<RoleHeir> value) {
        this.contactParty = value;
    }

    /**
     * Gets the value of the coveredPartyAsPatient property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getCoveredPartyAsPatient() {
        return coveredPartyAsPatient;
    }

    /**
     * Sets the value of the coveredPartyAsPatient property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setCoveredPartyAsPatient(JAXBElement<RoleHeir> value) {
        this.coveredPartyAsPatient = value;
    }

    /**
     * Gets the value of the identifiedEntity property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getIdentifiedEntity() {
        return identifiedEntity;
    }

    /**
     * Sets the value of the identifiedEntity property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setIdentifiedEntity(JAXBElement<RoleHeir> value) {
        this.identifiedEntity = value;
    }

    /**
     * Gets the value of the policyHolder property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getPolicyHolder() {
        return policyHolder;
    }

    /**
     * Sets the value of the policyHolder property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setPolicyHolder(JAXBElement<RoleHeir> value) {
        this.policyHolder = value;
    }

    /**
     * Gets the value of the role property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link Role }{@code >}
     *     
     */
    public JAXBElement<Role> getRole() {
        // May return null when no role element was read or set.
        return role;
    }

    /**
     * Sets the value of the role property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link Role }{@code >}
     *     
     */
    public void setRole(JAXBElement<Role> value) {
        // Replaces any earlier wrapper; passing null removes the role element from output.
        this.role = value;
    }

    /**
     * Gets the value of the roleCaseParticipant property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getRoleCaseParticipant() {
        return roleCaseParticipant;
    }

    /**
     * Sets the value of the roleCaseParticipant property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setRoleCaseParticipant(JAXBElement<RoleHeir> value) {
        this.roleCaseParticipant = value;
    }

    /**
     * Gets the value of the roleEncounterLocation property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getRoleEncounterLocation() {
        return roleEncounterLocation;
    }

    /**
     * Sets the value of the roleEncounterLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setRoleEncounterLocation(JAXBElement<RoleHeir> value) {
        this.roleEncounterLocation = value;
    }

    /**
     * Gets the value of the rolePerformer property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getRolePerformer() {
        return rolePerformer;
    }

    /**
     * Sets the value of the rolePerformer property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setRolePerformer(JAXBElement<RoleHeir> value) {
        this.rolePerformer = value;
    }

    /**
     * Gets the value of the specimenRole property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public JAXBElement<RoleHeir> getSpecimenRole() {
        return specimenRole;
    }

    /**
     * Sets the value of the specimenRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link RoleHeir }{@code >}
     *     
     */
    public void setSpecimenRole(JAXBElement<RoleHeir> value) {
        this.specimenRole = value;
    }

    /**
     * Gets the value of the typeCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypeCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getTypeCode() {
        // Creating the list here means the getter never returns null, so callers test for absence
        // with isEmpty rather than a null check.
        if (typeCode == null) {
            typeCode = new ArrayList<String>();
        }
        // The live list is returned, so additions change what is marshalled.
        return this.typeCode;
    }

    /**
     * Gets the value of the contextControlCode2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContextControlCode2() {
        // Returns null when the attribute was absent; no default is supplied.
        return contextControlCode2;
    }

    /**
     * Sets the value of the contextControlCode2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContextControlCode2(String value) {
        // Null removes the attribute from output.
        this.contextControlCode2 = value;
    }

}
