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
 * <p>Java class for FICR_MT700199.AdjudResultsGroupLocation complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT700199.AdjudResultsGroupLocation", propOrder = {
    "participant"
})
public class FICRMT700199AdjudResultsGroupLocation {

    // FIELD access means JAXB uses this field directly, never getParticipant. Being nillable, a
    // null participant is written as an element marked xsi:nil="true" rather than left out.
    @XmlElement(required = true, nillable = true)
    protected FICRMT700199AdjudResultsGroupLocation.Participant participant;
    // Incoming text is trimmed and inner whitespace runs are collapsed to single spaces; text set
    // from Java is written as given.
    @XmlAttribute(name = "type")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String type;
    // Written as one space-separated attribute, so each entry must be a single token without
    // whitespace.
    @XmlAttribute(name = "typeCode")
    protected List<String> typeCode;
    // The XML name is "id". The value must be unique across the document because idref attributes
    // point at it.
    @XmlAttribute(name = "id")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlID
    @XmlSchemaType(name = "ID")
    protected String idAttrib;
    // Stores the target object itself. Marshalling writes the target's @XmlID value, so that value
    // must be set.
    @XmlAttribute(name = "idref")
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object idref;

    /**
     * Gets the value of the participant property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT700199AdjudResultsGroupLocation.Participant }
     *
     */
    public FICRMT700199AdjudResultsGroupLocation.Participant getParticipant() {
        return participant;
    }

    /**
     * Sets the value of the participant property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT700199AdjudResultsGroupLocation.Participant }
     *
     */
    public void setParticipant(FICRMT700199AdjudResultsGroupLocation.Participant value) {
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
        // A null field still yields "Participation" here, but nothing is written to XML because
        // JAXB bypasses this method. Setting null restores the default for readers.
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
            // Lazily created so the result is never null. The caller edits this object's own list,
            // not a copy.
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
        "coctmt240000ServiceDeliveryLocation"
    })
    public static class Participant {

        // Element name "COCT_MT240000.ServiceDeliveryLocation" must match the incoming XML
        // exactly, or this stays null after unmarshalling.
        @XmlElement(name = "COCT_MT240000.ServiceDeliveryLocation", required = true)
        protected COCTMT240000ServiceDeliveryLocation coctmt240000ServiceDeliveryLocation;

        /**
         * Gets the value of the coctmt240000ServiceDeliveryLocation property.
         *
         * @return
         *     possible object is
         *     {@link COCTMT240000ServiceDeliveryLocation }
         *
         */
        public COCTMT240000ServiceDeliveryLocation getCOCTMT240000ServiceDeliveryLocation() {
            return coctmt240000ServiceDeliveryLocation;
        }

        /**
         * Sets the value of the coctmt240000ServiceDeliveryLocation property.
         *
         * @param value
         *     allowed object is
         *     {@link COCTMT240000ServiceDeliveryLocation }
         *
         */
        public void setCOCTMT240000ServiceDeliveryLocation(COCTMT240000ServiceDeliveryLocation value) {
            this.coctmt240000ServiceDeliveryLocation = value;
        }

    }

}
