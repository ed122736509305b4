package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents entity name parts: Each entity name part includes the entity name part value, an entity name part type that provides the HL7specific role the name part takes, and an optional set of entity name part qualifiers that further defines the subrole performed by the part.
 * 
 * <p>Java class for ENXP complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="ENXP">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;urn:hl7-org:v3>ST">
 *       &lt;attribute name="partType" type="{urn:hl7-org:v3}cs_EntityNamePartType" />
 *       &lt;attribute name="qualifier" type="{urn:hl7-org:v3}cs_EntityNamePartQualifier" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ENXP")
@XmlSeeAlso({
    // The nested EN part classes are registered through here, so an element typed ENXP can carry
    // xsi:type naming one of them. Removing one leaves it unknown unless it is registered
    // elsewhere.
    EN.Delimiter.class,
    EN.Family.class,
    EN.Given.class,
    EN.Prefix.class,
    EN.Suffix.class
})
public class ENXP
    extends ST
{

    // partType is written as an attribute on the same element as the text value inherited from ST.
    // Null leaves the attribute out.
    @XmlAttribute(name = "partType")
    protected CsEntityNamePartType partType;
    // Because this list is mapped to an attribute, all qualifiers go into one qualifier attribute
    // with their values separated by spaces, not into repeated elements.
    @XmlAttribute(name = "qualifier")
    protected List<CsEntityNamePartQualifier> qualifier;

    /**
     * Gets the value of the partType property.
     * 
     * @return
     *     possible object is
     *     {@link CsEntityNamePartType }
     *     
     */
    public CsEntityNamePartType getPartType() {
        return partType;
    }

    /**
     * Sets the value of the partType property.
     * 
     * @param value
     *     allowed object is
     *     {@link CsEntityNamePartType }
     *     
     */
    public void setPartType(CsEntityNamePartType value) {
        this.partType = value;
    }

    /**
     * Gets the value of the qualifier property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the qualifier property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getQualifier().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CsEntityNamePartQualifier }
     * 
     * 
     */
    public List<CsEntityNamePartQualifier> getQualifier() {
        // The list is created on first access, so callers can add qualifiers without a null check.
        if (qualifier == null) {
            qualifier = new ArrayList<CsEntityNamePartQualifier>();
        }
        return this.qualifier;
    }

}
