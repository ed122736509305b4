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
 * <p>Java class for FICR_MT700199.AdjudResultsGroupAuthor complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT700199.AdjudResultsGroupAuthor", propOrder = {
    "time",
    "agent"
})
public class FICRMT700199AdjudResultsGroupAuthor {

    // JAXB reads and writes these fields directly because of FIELD access, so it never calls the
    // accessors below. propOrder fixes the output order as time then agent, so renaming either
    // field means updating propOrder. required only marks the schema: a null time is left out on
    // output, not rejected.
    @XmlElement(required = true)
    protected TS time;
    // Because this is nillable, a null agent is written as an empty element with xsi:nil="true"
    // instead of being dropped.
    @XmlElement(required = true, nillable = true)
    protected FICRMT700199AdjudResultsGroupAuthor.Agent agent;
    // On input, whitespace is collapsed: leading and trailing blanks are removed and inner runs
    // become one space. Outgoing values are written unchanged.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This maps to one attribute of space-separated tokens, so an entry containing whitespace
    // would come back split into several.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // Must be unique within the document, since idref values resolve against it.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // Holds the referenced object, not its ID text. On output JAXB writes that object's @XmlID
    // value, so the object must carry one.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the time property.
     *
     * @return
     *     possible object is
     *     {@link TS }
     *
     */
    public TS getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     *
     * @param value
     *     allowed object is
     *     {@link TS }
     *
     */
    public void setTime(TS value) {
        this.time = value;
    }

    /**
     * Gets the value of the agent property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT700199AdjudResultsGroupAuthor.Agent }
     *
     */
    public FICRMT700199AdjudResultsGroupAuthor.Agent getAgent() {
        return agent;
    }

    /**
     * Sets the value of the agent property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT700199AdjudResultsGroupAuthor.Agent }
     *
     */
    public void setAgent(FICRMT700199AdjudResultsGroupAuthor.Agent value) {
        this.agent = value;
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
        // The default is visible only through this getter. JAXB reads the field, so a null type
        // writes no attribute. An empty string is returned as is.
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the typeCode property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getTypeCode().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getTypeCode() {
        if (typeCode == null) {
            // Created on first access so callers never get null; later changes to the returned
            // list change this object.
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


    /**
     * <p>Java class for anonymous complex type.
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "coctmt040200Agent"
    })
    public static class Agent {

        // The element name is "COCT_MT040200.Agent", not the field name, and must match exactly
        // for unmarshalling to fill this field.
        @XmlElement(name = "COCT_MT040200.Agent", required = true)
        protected COCTMT040200Agent coctmt040200Agent;

        /**
         * Gets the value of the coctmt040200Agent property.
         *
         * @return
         *     possible object is
         *     {@link COCTMT040200Agent }
         *
         */
        public COCTMT040200Agent getCOCTMT040200Agent() {
            return coctmt040200Agent;
        }

        /**
         * Sets the value of the coctmt040200Agent property.
         *
         * @param value
         *     allowed object is
         *     {@link COCTMT040200Agent }
         *
         */
        public void setCOCTMT040200Agent(COCTMT040200Agent value) {
            this.coctmt040200Agent = value;
        }

    }

}
