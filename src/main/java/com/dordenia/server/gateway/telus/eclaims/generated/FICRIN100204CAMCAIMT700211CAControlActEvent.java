package com.dordenia.server.gateway.telus.eclaims.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_IN100204CA.MCAI_MT700211CA.ControlActEvent complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_IN100204CA.MCAI_MT700211CA.ControlActEvent">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="code" type="{urn:hl7-org:v3}CV"/>
 *         &lt;element name="statusCode" type="{urn:hl7-org:v3}CS" minOccurs="0"/>
 *         &lt;element name="effectiveTime" type="{urn:hl7-org:v3}IVL_TS" minOccurs="0"/>
 *         &lt;element name="recordTarget" type="{urn:hl7-org:v3}MCAI_MT700211CA.RecordTarget"/>
 *         &lt;element name="responsibleParty" type="{urn:hl7-org:v3}MCAI_MT700211CA.ResponsibleParty" minOccurs="0"/>
 *         &lt;element name="author" type="{urn:hl7-org:v3}MCAI_MT700211CA.Author"/>
 *         &lt;element name="dataEnterer" type="{urn:hl7-org:v3}MCAI_MT700211CA.DataEnterer" minOccurs="0"/>
 *         &lt;element name="dataEntryLocation" type="{urn:hl7-org:v3}MCAI_MT700211CA.DataEntryLocation" minOccurs="0"/>
 *         &lt;element name="location" type="{urn:hl7-org:v3}MCAI_MT700211CA.Location" minOccurs="0"/>
 *         &lt;element name="subject" type="{urn:hl7-org:v3}FICR_IN100204CA.MCAI_MT700211CA.Subject2"/>
 *       &lt;/sequence>
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}ActClassControlAct" use="required" />
 *       &lt;attribute name="moodCode" type="{urn:hl7-org:v3}set_cs" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_IN100204CA.MCAI_MT700211CA.ControlActEvent", propOrder = {
    "id",
    "code",
    "statusCode",
    "effectiveTime",
    "recordTarget",
    "responsibleParty",
    "author",
    "dataEnterer",
    "dataEntryLocation",
    "location",
    "subject"
})
public class FICRIN100204CAMCAIMT700211CAControlActEvent {

    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected CV code;
    protected CS statusCode;
    protected IVLTS effectiveTime;
    @XmlElement(required = true)
    protected MCAIMT700211CARecordTarget recordTarget;
    @XmlElementRef(name = "responsibleParty", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<MCAIMT700211CAResponsibleParty> responsibleParty;
    @XmlElement(required = true)
    protected MCAIMT700211CAAuthor author;
    @XmlElementRef(name = "dataEnterer", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<MCAIMT700211CADataEnterer> dataEnterer;
    @XmlElementRef(name = "dataEntryLocation", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<MCAIMT700211CADataEntryLocation> dataEntryLocation;
    @XmlElementRef(name = "location", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<MCAIMT700211CALocation> location;
    @XmlElement(required = true)
    protected FICRIN100204CAMCAIMT700211CASubject2 subject;
    @XmlAttribute(name = "classCode", required = true)
    protected ActClassControlAct classCode;
    @XmlAttribute(name = "moodCode", required = true)
    protected List<String> moodCode;

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link II }
     *
     */
    public II getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is
     *     {@link II }
     *
     */
    public void setId(II value) {
        this.id = value;
    }

    /**
     * Gets the value of the code property.
     *
     * @return
     *     possible object is
     *     {@link CV }
     *
     */
    public CV getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     *
     * @param value
     *     allowed object is
     *     {@link CV }
     *
     */
    public void setCode(CV value) {
        this.code = value;
    }

    /**
     * Gets the value of the statusCode property.
     *
     * @return
     *     possible object is
     *     {@link CS }
     *
     */
    public CS getStatusCode() {
        return statusCode;
    }

    /**
     * Sets the value of the statusCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CS }
     *
     */
    public void setStatusCode(CS value) {
        this.statusCode = value;
    }

    /**
     * Gets the value of the effectiveTime property.
     *
     * @return
     *     possible object is
     *     {@link IVLTS }
     *
     */
    public IVLTS getEffectiveTime() {
        return effectiveTime;
    }

    /**
     * Sets the value of the effectiveTime property.
     *
     * @param value
     *     allowed object is
     *     {@link IVLTS }
     *
     */
    public void setEffectiveTime(IVLTS value) {
        this.effectiveTime = value;
    }

    /**
     * Gets the value of the recordTarget property.
     *
     * @return
     *     possible object is
     *     {@link MCAIMT700211CARecordTarget }
     *
     */
    public MCAIMT700211CARecordTarget getRecordTarget() {
        return recordTarget;
    }

    /**
     * Sets the value of the recordTarget property.
     *
     * @param value
     *     allowed object is
     *     {@link MCAIMT700211CARecordTarget }
     *
     */
    public void setRecordTarget(MCAIMT700211CARecordTarget value) {
        this.recordTarget = value;
    }

    /**
     * Gets the value of the responsibleParty property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link MCAIMT700211CAResponsibleParty }{@code >}
     *
     */
    public JAXBElement<MCAIMT700211CAResponsibleParty> getResponsibleParty() {
        return responsibleParty;
    }

    /**
     * Sets the value of the responsibleParty property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link MCAIMT700211CAResponsibleParty }{@code >}
     *
     */
    public void setResponsibleParty(JAXBElement<MCAIMT700211CAResponsibleParty> value) {
        this.responsibleParty = value;
    }

    /**
     * Gets the value of the author property.
     *
     * @return
     *     possible object is
     *     {@link MCAIMT700211CAAuthor }
     *
     */
    public MCAIMT700211CAAuthor getAuthor() {
        return author;
    }

    /**
     * Sets the value of the author property.
     *
     * @param value
     *     allowed object is
     *     {@link MCAIMT700211CAAuthor }
     *
     */
    public void setAuthor(MCAIMT700211CAAuthor value) {
        this.author = value;
    }

    /**
     * Gets the value of the dataEnterer property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEnterer }{@code >}
     *
     */
    public JAXBElement<MCAIMT700211CADataEnterer> getDataEnterer() {
        return dataEnterer;
    }

    /**
     * Sets the value of the dataEnterer property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEnterer }{@code >}
     *
     */
    public void setDataEnterer(JAXBElement<MCAIMT700211CADataEnterer> value) {
        this.dataEnterer = value;
    }

    /**
     * Gets the value of the dataEntryLocation property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEntryLocation }{@code >}
     *
     */
    public JAXBElement<MCAIMT700211CADataEntryLocation> getDataEntryLocation() {
        return dataEntryLocation;
    }

    /**
     * Sets the value of the dataEntryLocation property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link MCAIMT700211CADataEntryLocation }{@code >}
     *
     */
    public void setDataEntryLocation(JAXBElement<MCAIMT700211CADataEntryLocation> value) {
        this.dataEntryLocation = value;
    }

    /**
     * Gets the value of the location property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link MCAIMT700211CALocation }{@code >}
     *
     */
    public JAXBElement<MCAIMT700211CALocation> getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link MCAIMT700211CALocation }{@code >}
     *
     */
    public void setLocation(JAXBElement<MCAIMT700211CALocation> value) {
        this.location = value;
    }

    /**
     * Gets the value of the subject property.
     *
     * @return
     *     possible object is
     *     {@link FICRIN100204CAMCAIMT700211CASubject2 }
     *
     */
    public FICRIN100204CAMCAIMT700211CASubject2 getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRIN100204CAMCAIMT700211CASubject2 }
     *
     */
    public void setSubject(FICRIN100204CAMCAIMT700211CASubject2 value) {
        this.subject = value;
    }

    /**
     * Gets the value of the classCode property.
     *
     * @return
     *     possible object is
     *     {@link ActClassControlAct }
     *
     */
    public ActClassControlAct getClassCode() {
        return classCode;
    }

    /**
     * Sets the value of the classCode property.
     *
     * @param value
     *     allowed object is
     *     {@link ActClassControlAct }
     *
     */
    public void setClassCode(ActClassControlAct value) {
        this.classCode = value;
    }

    /**
     * Gets the value of the moodCode property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the moodCode property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMoodCode().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getMoodCode() {
        if (moodCode == null) {
            moodCode = new ArrayList<String>();
        }
        return this.moodCode;
    }

}
