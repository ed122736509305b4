package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COCT_MT290000CA.ResponsibleProvider complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="COCT_MT290000CA.ResponsibleProvider">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="healthCareProvider" type="{urn:hl7-org:v3}COCT_MT290000CA.HealthCareProvider"/>
 *       &lt;/sequence>
 *       &lt;attribute name="typeCode" type="{urn:hl7-org:v3}ParticipationPhysicalPerformer" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT290000CA.ResponsibleProvider", propOrder = {
    "healthCareProvider"
})
public class COCTMT290000CAResponsibleProvider {

    @XmlElement(required = true)
    protected COCTMT290000CAHealthCareProvider healthCareProvider;
    @XmlAttribute(name = "typeCode", required = true)
    protected ParticipationPhysicalPerformer typeCode;

    /**
     * Gets the value of the healthCareProvider property.
     *
     * @return
     *     possible object is
     *     {@link COCTMT290000CAHealthCareProvider }
     *
     */
    public COCTMT290000CAHealthCareProvider getHealthCareProvider() {
        return healthCareProvider;
    }

    /**
     * Sets the value of the healthCareProvider property.
     *
     * @param value
     *     allowed object is
     *     {@link COCTMT290000CAHealthCareProvider }
     *
     */
    public void setHealthCareProvider(COCTMT290000CAHealthCareProvider value) {
        this.healthCareProvider = value;
    }

    /**
     * Gets the value of the typeCode property.
     *
     * @return
     *     possible object is
     *     {@link ParticipationPhysicalPerformer }
     *
     */
    public ParticipationPhysicalPerformer getTypeCode() {
        return typeCode;
    }

    /**
     * Sets the value of the typeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link ParticipationPhysicalPerformer }
     *
     */
    public void setTypeCode(ParticipationPhysicalPerformer value) {
        this.typeCode = value;
    }

}
