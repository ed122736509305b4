package com.dordenia.server.gateway.hcai.generated.hcai;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element grouping all the facilities.
 *
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Facility" type="FacilityInfoType" maxOccurs="unbounded"/>
 *         &lt;element name="AdditionalElements" minOccurs="0">
 *           &lt;simpleType>
 *             &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anySimpleType">
 *             &lt;/restriction>
 *           &lt;/simpleType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "facility",
    "additionalElements"
})
@XmlRootElement(name = "Facilities")
public class Facilities {

    // Only this class carries XmlRootElement, so it is the one that can be marshalled or
    // unmarshalled as a whole document. The other types here travel inside it. The schema requires
    // at least one Facility, but a null or empty list writes no Facility elements, and nothing in
    // this class prevents that.
    @XmlElement(name = "Facility", required = true)
    protected List<FacilityInfoType> facility;
    // This field is typed as Object so any simple value can be held. How it is written depends on
    // the runtime type of the value stored.
    @XmlElement(name = "AdditionalElements")
    protected Object additionalElements;

    /**
     * Gets the value of the facility property.
     *
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the facility property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     *    getFacility().add(newItem);
     * </pre>
     *
     * <p>Objects of the following type(s) are allowed in the list {@link FacilityInfoType }
     *
     *
     */
    public List<FacilityInfoType> getFacility() {
        // The first call creates and stores an empty list, so even a read-only call changes the
        // object. A list that is never touched stays null and, under FIELD access, is written
        // exactly like an empty list.
        if (facility == null) {
            facility = new ArrayList<>();
        }
        return this.facility;
    }

    /**
     * Gets the value of the additionalElements property.
     *
     * @return possible object is {@link Object }
     *
     */
    public Object getAdditionalElements() {
        return additionalElements;
    }

    /**
     * Sets the value of the additionalElements property.
     *
     * @param value allowed object is {@link Object }
     *
     */
    public void setAdditionalElements(Object value) {
        this.additionalElements = value;
    }

}
