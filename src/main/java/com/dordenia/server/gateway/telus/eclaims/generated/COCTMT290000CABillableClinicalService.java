package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COCT_MT290000CA.BillableClinicalService complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="COCT_MT290000CA.BillableClinicalService">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="code" type="{urn:hl7-org:v3}CV"/>
 *         &lt;element name="effectiveTime" type="{urn:hl7-org:v3}IVL_TS"/>
 *         &lt;element name="performer" type="{urn:hl7-org:v3}COCT_MT290000CA.ResponsibleProvider" minOccurs="0"/>
 *         &lt;element name="referrer" type="{urn:hl7-org:v3}COCT_MT290000CA.ServiceReferrer" minOccurs="0"/>
 *         &lt;element name="location" type="{urn:hl7-org:v3}COCT_MT290000CA.ServiceLocation" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}ActClassProcedure" use="required" />
 *       &lt;attribute name="moodCode" type="{urn:hl7-org:v3}x_ActMoodIntentEvent" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT290000CA.BillableClinicalService", propOrder = {
    "code",
    "effectiveTime",
    "performer",
    "referrer",
    "location"
})
public class COCTMT290000CABillableClinicalService {

    @XmlElement(required = true)
    protected CV code;
    @XmlElement(required = true)
    protected IVLTS effectiveTime;
    @XmlElementRef(name = "performer", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<COCTMT290000CAResponsibleProvider> performer;
    @XmlElementRef(name = "referrer", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<COCTMT290000CAServiceReferrer> referrer;
    @XmlElementRef(name = "location", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<COCTMT290000CAServiceLocation> location;
    @XmlAttribute(name = "classCode", required = true)
    protected ActClassProcedure classCode;
    @XmlAttribute(name = "moodCode", required = true)
    protected XActMoodIntentEvent moodCode;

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
     * Gets the value of the performer property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link COCTMT290000CAResponsibleProvider }{@code >}
     *
     */
    public JAXBElement<COCTMT290000CAResponsibleProvider> getPerformer() {
        return performer;
    }

    /**
     * Sets the value of the performer property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link COCTMT290000CAResponsibleProvider }{@code >}
     *
     */
    public void setPerformer(JAXBElement<COCTMT290000CAResponsibleProvider> value) {
        this.performer = value;
    }

    /**
     * Gets the value of the referrer property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link COCTMT290000CAServiceReferrer }{@code >}
     *
     */
    public JAXBElement<COCTMT290000CAServiceReferrer> getReferrer() {
        return referrer;
    }

    /**
     * Sets the value of the referrer property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link COCTMT290000CAServiceReferrer }{@code >}
     *
     */
    public void setReferrer(JAXBElement<COCTMT290000CAServiceReferrer> value) {
        this.referrer = value;
    }

    /**
     * Gets the value of the location property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link COCTMT290000CAServiceLocation }{@code >}
     *
     */
    public JAXBElement<COCTMT290000CAServiceLocation> getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link COCTMT290000CAServiceLocation }{@code >}
     *
     */
    public void setLocation(JAXBElement<COCTMT290000CAServiceLocation> value) {
        this.location = value;
    }

    /**
     * Gets the value of the classCode property.
     *
     * @return
     *     possible object is
     *     {@link ActClassProcedure }
     *
     */
    public ActClassProcedure getClassCode() {
        return classCode;
    }

    /**
     * Sets the value of the classCode property.
     *
     * @param value
     *     allowed object is
     *     {@link ActClassProcedure }
     *
     */
    public void setClassCode(ActClassProcedure value) {
        this.classCode = value;
    }

    /**
     * Gets the value of the moodCode property.
     *
     * @return
     *     possible object is
     *     {@link XActMoodIntentEvent }
     *
     */
    public XActMoodIntentEvent getMoodCode() {
        return moodCode;
    }

    /**
     * Sets the value of the moodCode property.
     *
     * @param value
     *     allowed object is
     *     {@link XActMoodIntentEvent }
     *
     */
    public void setMoodCode(XActMoodIntentEvent value) {
        this.moodCode = value;
    }

}
