package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for COCT_MT500000.IndirectAuthorithyOver complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="COCT_MT500000.IndirectAuthorithyOver">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="subordinateCoveredParty" type="{urn:hl7-org:v3}COCT_MT500000.CoveredParty"/>
 *       &lt;/sequence>
 *       &lt;attribute name="type">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *             &lt;enumeration value="RoleLink"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="typeCode">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *             &lt;enumeration value="INDAUTH"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="idref" type="{http://www.w3.org/2001/XMLSchema}IDREF" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT500000.IndirectAuthorithyOver", propOrder = {
    "subordinateCoveredParty"
})
public class COCTMT500000IndirectAuthorithyOver {

    // Required by the schema sequence (no minOccurs). The field name is the element name under
    // field access, so renaming it renames the element.
    @XmlElement(required = true)
    protected COCTMT500000CoveredParty subordinateCoveredParty;
    // The adapter collapses whitespace on read. The field stays null when the attribute is absent.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A single string rather than a list. Unlike type, it has no adapter, so its whitespace is
    // kept as written.
    @XmlAttribute(name = "typeCode")
    protected String typeCode;
    // Must be unique within one document, because idref values are resolved against it.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // The referenced object must carry its own id value for the reference to be written.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the subordinateCoveredParty property.
     *
     * @return
     *     possible object is
     *     {@link COCTMT500000CoveredParty }
     *
     */
    public COCTMT500000CoveredParty getSubordinateCoveredParty() {
        return subordinateCoveredParty;
    }

    /**
     * Sets the value of the subordinateCoveredParty property.
     *
     * @param value
     *     allowed object is
     *     {@link COCTMT500000CoveredParty }
     *
     */
    public void setSubordinateCoveredParty(COCTMT500000CoveredParty value) {
        this.subordinateCoveredParty = value;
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
        // The default applies only on read. The field stays null, so the attribute is still
        // omitted on output, and setType(null) restores the default.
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
        // Same rule as getType: a null field reads as the enumerated default but is not written.
        if (typeCode == null) {
            return "INDAUTH";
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
