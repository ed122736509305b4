package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COCT_MT110200CA.PayeeOrganization complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="COCT_MT110200CA.PayeeOrganization">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{urn:hl7-org:v3}ST"/>
 *         &lt;element name="addr" type="{urn:hl7-org:v3}AD" minOccurs="0"/>
 *         &lt;element name="asPayeeRelationshipRole" type="{urn:hl7-org:v3}COCT_MT110200CA.PayeeRelationshipRole"/>
 *       &lt;/sequence>
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}cs" use="required" />
 *       &lt;attribute name="determinerCode" type="{urn:hl7-org:v3}cs" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT110200CA.PayeeOrganization", propOrder = {
    "name",
    "addr",
    "asPayeeRelationshipRole"
})
public class COCTMT110200CAPayeeOrganization {

    @XmlElement(required = true)
    protected ST name;
    protected AD addr;
    @XmlElement(required = true)
    protected COCTMT110200CAPayeeRelationshipRole asPayeeRelationshipRole;
    @XmlAttribute(name = "classCode", required = true)
    protected String classCode;
    @XmlAttribute(name = "determinerCode", required = true)
    protected String determinerCode;

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link ST }
     *
     */
    public ST getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link ST }
     *
     */
    public void setName(ST value) {
        this.name = value;
    }

    /**
     * Gets the value of the addr property.
     *
     * @return
     *     possible object is
     *     {@link AD }
     *
     */
    public AD getAddr() {
        return addr;
    }

    /**
     * Sets the value of the addr property.
     *
     * @param value
     *     allowed object is
     *     {@link AD }
     *
     */
    public void setAddr(AD value) {
        this.addr = value;
    }

    /**
     * Gets the value of the asPayeeRelationshipRole property.
     *
     * @return
     *     possible object is
     *     {@link COCTMT110200CAPayeeRelationshipRole }
     *
     */
    public COCTMT110200CAPayeeRelationshipRole getAsPayeeRelationshipRole() {
        return asPayeeRelationshipRole;
    }

    /**
     * Sets the value of the asPayeeRelationshipRole property.
     *
     * @param value
     *     allowed object is
     *     {@link COCTMT110200CAPayeeRelationshipRole }
     *
     */
    public void setAsPayeeRelationshipRole(COCTMT110200CAPayeeRelationshipRole value) {
        this.asPayeeRelationshipRole = value;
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

    /**
     * Gets the value of the determinerCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDeterminerCode() {
        return determinerCode;
    }

    /**
     * Sets the value of the determinerCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDeterminerCode(String value) {
        this.determinerCode = value;
    }

}
