package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *         Type used to indicate whether the facility has a conflict of interest.
 *
 *
 * <p>Java class for ConflictOfInterestType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="ConflictOfInterestType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ConflictExists" type="BooleanTypeEmpty"/>
 *         &lt;element name="ConflictDetails" type="VariableLengthType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConflictOfInterestType", propOrder = {
    "conflictExists",
    "conflictDetails"
})
public class ConflictOfInterestType {

    // ConflictExists is held as a String rather than a boolean because its schema type allows an
    // empty value. An empty element reads as "", while a missing element leaves null, so readers
    // must handle both.
    @XmlElement(name = "ConflictExists", required = true)
    protected String conflictExists;
    // ConflictDetails is optional. Null leaves the element out.
    @XmlElement(name = "ConflictDetails")
    protected String conflictDetails;

    /**
     * Gets the value of the conflictExists property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getConflictExists() {
        return conflictExists;
    }

    /**
     * Sets the value of the conflictExists property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setConflictExists(String value) {
        this.conflictExists = value;
    }

    /**
     * Gets the value of the conflictDetails property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getConflictDetails() {
        return conflictDetails;
    }

    /**
     * Sets the value of the conflictDetails property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setConflictDetails(String value) {
        this.conflictDetails = value;
    }

}
