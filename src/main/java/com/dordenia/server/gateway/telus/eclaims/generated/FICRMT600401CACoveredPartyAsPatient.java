package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600401CA.CoveredPartyAsPatient complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT600401CA.CoveredPartyAsPatient">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{urn:hl7-org:v3}II"/>
 *         &lt;element name="code" type="{urn:hl7-org:v3}CV"/>
 *         &lt;element name="coveredPartyAsPatientPerson" type="{urn:hl7-org:v3}FICR_MT600401CA.CoveredPartyAsPatientPerson" minOccurs="0"/>
 *         &lt;element name="indirectAuthority" type="{urn:hl7-org:v3}FICR_MT600401CA.IndirectAuthorithyOver" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}cs" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600401CA.CoveredPartyAsPatient", propOrder = {
    "id",
    "code",
    "coveredPartyAsPatientPerson",
    "indirectAuthority"
})
public class FICRMT600401CACoveredPartyAsPatient {

    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected CV code;
    protected FICRMT600401CACoveredPartyAsPatientPerson coveredPartyAsPatientPerson;
    @XmlElementRef(name = "indirectAuthority", namespace = "urn:hl7-org:v3", type = JAXBElement.class)
    protected JAXBElement<FICRMT600401CAIndirectAuthorithyOver> indirectAuthority;
    @XmlAttribute(name = "classCode", required = true)
    protected String classCode;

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
     * Gets the value of the coveredPartyAsPatientPerson property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT600401CACoveredPartyAsPatientPerson }
     *
     */
    public FICRMT600401CACoveredPartyAsPatientPerson getCoveredPartyAsPatientPerson() {
        return coveredPartyAsPatientPerson;
    }

    /**
     * Sets the value of the coveredPartyAsPatientPerson property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT600401CACoveredPartyAsPatientPerson }
     *
     */
    public void setCoveredPartyAsPatientPerson(FICRMT600401CACoveredPartyAsPatientPerson value) {
        this.coveredPartyAsPatientPerson = value;
    }

    /**
     * Gets the value of the indirectAuthority property.
     *
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link FICRMT600401CAIndirectAuthorithyOver }{@code >}
     *
     */
    public JAXBElement<FICRMT600401CAIndirectAuthorithyOver> getIndirectAuthority() {
        return indirectAuthority;
    }

    /**
     * Sets the value of the indirectAuthority property.
     *
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link FICRMT600401CAIndirectAuthorithyOver }{@code >}
     *
     */
    public void setIndirectAuthority(JAXBElement<FICRMT600401CAIndirectAuthorithyOver> value) {
        this.indirectAuthority = value;
    }

    /**
     * Gets the value of the classCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getClassCode() {
        return classCode;
    }

    /**
     * Sets the value of the classCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setClassCode(String value) {
        this.classCode = value;
    }

}
