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
 * <p>Java class for FICR_MT700199.AdjudResultsGroupRef complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT700199.AdjudResultsGroupRef", propOrder = {
    "referredToFinancialContractEvent"
})
public class FICRMT700199AdjudResultsGroupRef {

    // Without @XmlElement this element takes the field's name and is optional; null is simply left
    // out. propOrder lists it first, ahead of no other elements.
    protected FICRMT700199FinancialContractReference referredToFinancialContractEvent;
    // Input whitespace is collapsed, with ends trimmed and inner runs made single spaces; output
    // is written as set.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // One attribute with space-separated tokens, so each entry has to be a single token.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // XML attribute "id"; it must be unique in the document for idref resolution.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // An object reference, not a string; marshalling writes the target's @XmlID, which must be
    // set.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the referredToFinancialContractEvent property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT700199FinancialContractReference }
     *
     */
    public FICRMT700199FinancialContractReference getReferredToFinancialContractEvent() {
        return referredToFinancialContractEvent;
    }

    /**
     * Sets the value of the referredToFinancialContractEvent property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT700199FinancialContractReference }
     *
     */
    public void setReferredToFinancialContractEvent(FICRMT700199FinancialContractReference value) {
        this.referredToFinancialContractEvent = value;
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
        // The default exists only here. JAXB reads the field, so a null type writes no attribute.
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
            // Lazily created and live: the result is never null, and changes stay in this object.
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
