package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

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
 * Binds the XML type FICR_MT600499.Authorization. With field access, JAXB reads and writes the
 * fields directly and never calls these getters. A default that a getter supplies is therefore
 * never written to the marshalled XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.Authorization", propOrder = {
    "authorizingActEvent"
})
public class FICRMT600499Authorization {

    // This is the only child element. Its field name must match the entry in propOrder, because
    // JAXB rejects a class whose propOrder names a missing property. It is optional, so a null
    // value leaves the element out.
    protected FICRMT600499PreviousResultsCrossReference authorizingActEvent;
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // A List on an attribute binds to one attribute holding whitespace-separated tokens, one token
    // per list entry.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // Holds the XML attribute "id". Its value must be unique among the @XmlID values in the
    // document, because idref attributes are resolved against it. CollapsedStringAdapter trims the
    // value and collapses inner whitespace runs when reading.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // When reading, this holds the object whose @XmlID matches the attribute. When writing, the
    // referenced object's ID is emitted, so it must be an instance of a class with an @XmlID
    // property.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the authorizingActEvent property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499PreviousResultsCrossReference }
     *     
     */
    public FICRMT600499PreviousResultsCrossReference getAuthorizingActEvent() {
        return authorizingActEvent;
    }

    /**
     * Sets the value of the authorizingActEvent property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499PreviousResultsCrossReference }
     *     
     */
    public void setAuthorizingActEvent(FICRMT600499PreviousResultsCrossReference value) {
        this.authorizingActEvent = value;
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
        // For a null field this returns "ActRelationship", but the field itself stays null.
        // Marshalling then omits the type attribute; only an explicit setType writes it.
        if (type == null) {
            return "ActRelationship";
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
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTypeCode().add(newItem);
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
        // The list is created on first access, so this never returns null. Merely reading it
        // leaves an empty list where null was.
        if (typeCode == null) {
            typeCode = new ArrayList<String>();
        }
        return this.typeCode;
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
