package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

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
 * Binds FICR_MT600499.CoveredPartyAsPatient. propOrder writes id, then code, then coveredParty. A
 * renamed field must be renamed in that list too, or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.CoveredPartyAsPatient", propOrder = {
    "id",
    "code",
    "coveredParty"
})
public class FICRMT600499CoveredPartyAsPatient {

    // The child element "id" and the attribute "id" share an XML name, so the attribute is held in
    // idAttrib. id and code are marked required for the schema, but the setters accept null.
    @XmlElement(required = true)
    protected II id;
    @XmlElement(required = true)
    protected CS code;
    // Typed as the nested CoveredParty wrapper, so the person sits one level deeper: coveredParty,
    // then CoveredPartyAsPatientPerson. This element is optional and may be null.
    protected FICRMT600499CoveredPartyAsPatient.CoveredParty coveredParty;
    // With field access this is written only when set; the getter default never reaches the XML.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A single attribute of whitespace-separated tokens, one per entry.
    @XmlAttribute(name = "classCode")
    protected List<String> classCode;
    // Must be unique among @XmlID values in the document, since idref attributes are matched
    // against it.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // The target must be an instance of a class with an @XmlID property, because its ID is what
    // gets written.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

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
     *     {@link CS }
     *     
     */
    public CS getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link CS }
     *     
     */
    public void setCode(CS value) {
        this.code = value;
    }

    /**
     * Gets the value of the coveredParty property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499CoveredPartyAsPatient.CoveredParty }
     *     
     */
    public FICRMT600499CoveredPartyAsPatient.CoveredParty getCoveredParty() {
        return coveredParty;
    }

    /**
     * Sets the value of the coveredParty property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499CoveredPartyAsPatient.CoveredParty }
     *     
     */
    public void setCoveredParty(FICRMT600499CoveredPartyAsPatient.CoveredParty value) {
        this.coveredParty = value;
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
        // A null field reads as "RoleHeir" and stays null, so no type attribute is marshalled.
        if (type == null) {
            return "RoleHeir";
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
     * Gets the value of the classCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the classCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getClassCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getClassCode() {
        // Lazily created, so this never returns null. Reading alone replaces null with an empty
        // list.
        if (classCode == null) {
            classCode = new ArrayList<String>();
        }
        return this.classCode;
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


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coveredPartyAsPatientPerson"
    })
    public static class CoveredParty {

        // The XML type name is empty, so this wrapper binds an anonymous complex type. The
        // explicit name keeps the capitalized element name, which differs from the lowercase field
        // name. The wrapper has no attributes of its own.
        @XmlElement(name = "CoveredPartyAsPatientPerson")
        protected FICRMT600499CoveredPartyAsPatientPerson coveredPartyAsPatientPerson;

        /**
         * Gets the value of the coveredPartyAsPatientPerson property.
         * 
         * @return
         *     possible object is
         *     {@link FICRMT600499CoveredPartyAsPatientPerson }
         *     
         */
        public FICRMT600499CoveredPartyAsPatientPerson getCoveredPartyAsPatientPerson() {
            return coveredPartyAsPatientPerson;
        }

        /**
         * Sets the value of the coveredPartyAsPatientPerson property.
         * 
         * @param value
         *     allowed object is
         *     {@link FICRMT600499CoveredPartyAsPatientPerson }
         *     
         */
        public void setCoveredPartyAsPatientPerson(FICRMT600499CoveredPartyAsPatientPerson value) {
            this.coveredPartyAsPatientPerson = value;
        }

    }

}
