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
 * <p>Java class for FICR_MT700199.AdjudicatedInvoiceAuthor complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT700199.AdjudicatedInvoiceAuthor", propOrder = {
    "time",
    "modeCode",
    "signatureText",
    "participant"
})
public class FICRMT700199AdjudicatedInvoiceAuthor {

    // Elements are written in propOrder: time, modeCode, signatureText, participant. JAXB reads
    // fields directly, not the accessors. These three are marked required, but a null one is left
    // out on output rather than rejected.
    @XmlElement(required = true)
    protected TS time;
    @XmlElement(required = true)
    protected CS modeCode;
    @XmlElement(required = true)
    protected ST signatureText;
    // Carries no @XmlElement, so it is optional and named "participant" after the field; when null
    // it is omitted.
    protected FICRMT700199AdjudicatorRole participant;
    // Incoming text has its ends trimmed and inner whitespace runs collapsed to single spaces.
    // Text set from Java is written as is.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Becomes a single space-separated attribute, so each entry must be one token without
    // whitespace.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // The XML attribute is "id". It must be unique across the document because idref values match
    // against it.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // References an object, not an ID string. Output writes that object's @XmlID value, so the
    // object needs one set.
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
     * Gets the value of the modeCode property.
     *
     * @return
     *     possible object is
     *     {@link CS }
     *
     */
    public CS getModeCode() {
        return modeCode;
    }

    /**
     * Sets the value of the modeCode property.
     *
     * @param value
     *     allowed object is
     *     {@link CS }
     *
     */
    public void setModeCode(CS value) {
        this.modeCode = value;
    }

    /**
     * Gets the value of the signatureText property.
     *
     * @return
     *     possible object is
     *     {@link ST }
     *
     */
    public ST getSignatureText() {
        return signatureText;
    }

    /**
     * Sets the value of the signatureText property.
     *
     * @param value
     *     allowed object is
     *     {@link ST }
     *
     */
    public void setSignatureText(ST value) {
        this.signatureText = value;
    }

    /**
     * Gets the value of the participant property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT700199AdjudicatorRole }
     *
     */
    public FICRMT700199AdjudicatorRole getParticipant() {
        return participant;
    }

    /**
     * Sets the value of the participant property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT700199AdjudicatorRole }
     *
     */
    public void setParticipant(FICRMT700199AdjudicatorRole value) {
        this.participant = value;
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
        // "Participation" is returned only through this getter. A null field leaves the type
        // attribute out of the XML, and an empty string is returned unchanged.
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
            // Lazily created, so the result is never null; edits go into this object rather than a
            // copy.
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
