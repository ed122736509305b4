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
 * <p>
 * Java class for FICR_MT710199.AdjudResultsGroupAuthor complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT710199.AdjudResultsGroupAuthor", propOrder = { "adjudResultsCarrierRole" })
public class FICRMT710199AdjudResultsGroupAuthor {

    // This is the only child element. required = true only describes the schema, so a null value
    // is not rejected and is simply left out when marshalling.
    @XmlElement(required = true)
    protected FICRMT710199AdjudResultsCarrierRole adjudResultsCarrierRole;
    // Under FIELD access this field, not getType, is what gets marshalled. A null leaves the
    // attribute absent although getType reports "Participation".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This is bound as a whitespace-separated list attribute. The value "A B" unmarshals to two
    // entries.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // CollapsedStringAdapter trims and collapses whitespace, so " p1 " is stored as "p1". This
    // value is the @XmlID that idref attributes elsewhere in the document point at.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // After unmarshalling this holds the object whose @XmlID matched, not the raw reference text.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the adjudResultsCarrierRole property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199AdjudResultsCarrierRole }
     * 
     */
    public FICRMT710199AdjudResultsCarrierRole getAdjudResultsCarrierRole() {
        return adjudResultsCarrierRole;
    }

    /**
     * Sets the value of the adjudResultsCarrierRole property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199AdjudResultsCarrierRole }
     * 
     */
    public void setAdjudResultsCarrierRole(FICRMT710199AdjudResultsCarrierRole value) {
        this.adjudResultsCarrierRole = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getType() {
        // The default is reported only while the field is null. setType(null) restores it, and it
        // is never written back.
        if (type == null) {
            return "Participation";
        } else {
            return type;
        }
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setType(String value) {
        this.type = value;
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
     * 
     * <pre>
     * getTypeCode().add(newItem);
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
        // The list is created on first read and returned live, which is why typeCode has no
        // setter.
        if (typeCode == null) {
            typeCode = new ArrayList<String>();
        }
        return this.typeCode;
    }

    /**
     * Gets the value of the idAttrib property.
     * 
     * @return
     *         possible object is
     *         {@link String }
     * 
     */
    public String getIdAttrib() {
        return idAttrib;
    }

    /**
     * Sets the value of the idAttrib property.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     * 
     */
    public void setIdAttrib(String value) {
        this.idAttrib = value;
    }

    /**
     * Gets the value of the idref property.
     * 
     * @return
     *         possible object is
     *         {@link Object }
     * 
     */
    public Object getIdref() {
        return idref;
    }

    /**
     * Sets the value of the idref property.
     * 
     * @param value
     *            allowed object is
     *            {@link Object }
     * 
     */
    public void setIdref(Object value) {
        this.idref = value;
    }

}
