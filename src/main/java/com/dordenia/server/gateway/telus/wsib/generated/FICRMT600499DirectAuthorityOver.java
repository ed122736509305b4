package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Binds FICR_MT600499.DirectAuthorityOver. Fields are bound directly, so the getter defaults for
 * type and typeCode are never marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.DirectAuthorityOver", propOrder = {
    "superiorRole"
})
public class FICRMT600499DirectAuthorityOver {

    // This is the only child element. It is optional, so a null value omits it.
    protected FICRMT600499InsuranceCarrierRole superiorRole;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Unlike the list-valued typeCode in FICRMT600499Authorization, this is a single String with a
    // getter default and a setter.
    @XmlAttribute(name = "typeCode")
    protected String typeCode;
    // Must be unique among @XmlID values in the document, because idref attributes resolve against
    // it. Whitespace is collapsed on read.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // The referenced object's ID is what gets written, so the target must come from a class with
    // an @XmlID property.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the superiorRole property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499InsuranceCarrierRole }
     *     
     */
    public FICRMT600499InsuranceCarrierRole getSuperiorRole() {
        return superiorRole;
    }

    /**
     * Sets the value of the superiorRole property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499InsuranceCarrierRole }
     *     
     */
    public void setSuperiorRole(FICRMT600499InsuranceCarrierRole value) {
        this.superiorRole = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getType() {
        // A null field reads as "RoleLink" but stays null, so no type attribute is written.
        if (type == null) {
            return "RoleLink";
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Gets the value of the typeCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTypeCode() {
        // A null field reads as "DIRAUTH", yet marshalling omits the attribute. Setting "DIRAUTH"
        // explicitly writes it.
        if (typeCode == null) {
            return "DIRAUTH";
        } else {
            return typeCode;
        }
    }

    /**
     * Sets the value of the typeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTypeCode(String value) {
        this.typeCode = value;
    }

    /**
     * Gets the value of the idAttrib property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdAttrib() {
        return idAttrib;
    }

    /**
     * Sets the value of the idAttrib property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdAttrib(String value) {
        this.idAttrib = value;
    }

    /**
     * Gets the value of the idref property.
     * 
     * @return
     *     possible object is
     *     {@link Object }
     *     
     */
    public Object getIdref() {
        return idref;
    }

    /**
     * Sets the value of the idref property.
     * 
     * @param value
     *     allowed object is
     *     {@link Object }
     *     
     */
    public void setIdref(Object value) {
        this.idref = value;
    }

}
