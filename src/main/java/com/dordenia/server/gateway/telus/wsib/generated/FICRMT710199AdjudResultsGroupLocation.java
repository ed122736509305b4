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
 * Java class for FICR_MT710199.AdjudResultsGroupLocation complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT710199.AdjudResultsGroupLocation", propOrder = { "serviceDeliveryLocation" })
public class FICRMT710199AdjudResultsGroupLocation {

    // The wire name is "ServiceDeliveryLocation", capitalised unlike the field. Renaming the field
    // leaves the XML unchanged, but changing this name does not. With nillable = true, a null
    // value is written as an element carrying xsi:nil="true" instead of being left out, and
    // reading such an element gives null.
    @XmlElement(name = "ServiceDeliveryLocation", required = true, nillable = true)
    protected COCTMT240000ServiceDeliveryLocation serviceDeliveryLocation;
    // Under FIELD access this field is what gets marshalled. A null omits the attribute even
    // though getType reports "Participation".
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // This is bound as a whitespace-separated list attribute. The value "A B" unmarshals to two
    // entries.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // CollapsedStringAdapter trims and collapses whitespace, so " L1 " is stored as "L1". This is
    // the @XmlID key other idref attributes resolve to.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // After unmarshalling this holds the referenced object rather than the ID text written in the
    // document.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the serviceDeliveryLocation property.
     * 
     * @return
     *         possible object is
     *         {@link COCTMT240000ServiceDeliveryLocation }
     * 
     */
    public COCTMT240000ServiceDeliveryLocation getServiceDeliveryLocation() {
        return serviceDeliveryLocation;
    }

    /**
     * Sets the value of the serviceDeliveryLocation property.
     * 
     * @param value
     *            allowed object is
     *            {@link COCTMT240000ServiceDeliveryLocation }
     * 
     */
    public void setServiceDeliveryLocation(COCTMT240000ServiceDeliveryLocation value) {
        this.serviceDeliveryLocation = value;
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
        // The default is only reported, never stored, so setType(null) returns to it and
        // marshalling omits the attribute.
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
        // The list is created on first read and returned live. There is no setter, so contents are
        // changed through this list.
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
