package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for COCT_MT110200CA.PayeeRelationshipRole complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="COCT_MT110200CA.PayeeRelationshipRole">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="classCode" type="{urn:hl7-org:v3}x_RoleClassPayeePolicyRelationship" use="required" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT110200CA.PayeeRelationshipRole")
public class COCTMT110200CAPayeeRelationshipRole {

    @XmlAttribute(name = "classCode", required = true)
    protected XRoleClassPayeePolicyRelationship classCode;

    /**
     * Gets the value of the classCode property.
     *
     * @return
     *     possible object is
     *     {@link XRoleClassPayeePolicyRelationship }
     *
     */
    public XRoleClassPayeePolicyRelationship getClassCode() {
        return classCode;
    }

    /**
     * Sets the value of the classCode property.
     *
     * @param value
     *     allowed object is
     *     {@link XRoleClassPayeePolicyRelationship }
     *
     */
    public void setClassCode(XRoleClassPayeePolicyRelationship value) {
        this.classCode = value;
    }

}
