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
 * Java class for FICR_MT710199.AdjudResultsGroupComponent complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT710199.AdjudResultsGroupComponent", propOrder = { "adjudResultsGroup" })
public class FICRMT710199AdjudResultsGroupComponent {

    // This wraps one nested group, and that group can hold further components, so the tree nests
    // recursively. An object reachable from itself makes marshalling fail with a cycle error.
    @XmlElement(required = true)
    protected FICRMT710199AdjudResultsGroup adjudResultsGroup;
    // Under FIELD access JAXB marshals this field rather than getType. A null therefore omits the
    // attribute even though getType reports "ActRelationship".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This is bound as a space-separated list attribute. The value "A B" reads as two entries and
    // is written back the same way.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // CollapsedStringAdapter trims and collapses whitespace before the value serves as this
    // object's @XmlID. Only one @XmlID field is allowed per class.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // JAXB resolves this against @XmlID values in the same document. It then holds the matching
    // object, whatever its class.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the adjudResultsGroup property.
     * 
     * @return
     *         possible object is
     *         {@link FICRMT710199AdjudResultsGroup }
     * 
     */
    public FICRMT710199AdjudResultsGroup getAdjudResultsGroup() {
        return adjudResultsGroup;
    }

    /**
     * Sets the value of the adjudResultsGroup property.
     * 
     * @param value
     *            allowed object is
     *            {@link FICRMT710199AdjudResultsGroup }
     * 
     */
    public void setAdjudResultsGroup(FICRMT710199AdjudResultsGroup value) {
        this.adjudResultsGroup = value;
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
        // Null means the attribute was absent. The default is computed on each call and never
        // stored.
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
        // The list is created on first read so callers never get null. Changes to it are what gets
        // marshalled.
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
