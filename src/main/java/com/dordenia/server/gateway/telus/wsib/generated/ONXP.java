package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ONXP complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="ONXP">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;urn:hl7-org:v3>ST">
 *       &lt;attribute name="partType" type="{urn:hl7-org:v3}CSOrganizationNamePartType" />
 *       &lt;attribute name="qualifier" type="{urn:hl7-org:v3}CSOrganizationNamePartQualifier" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ONXP")
public class ONXP
    extends ST
{

    /**
     * The part's text comes from the inherited ST content; partType and qualifier are attributes
     * on that same element. A null partType omits the attribute.
     */
    @XmlAttribute(name = "partType")
    protected CsOrganizationNamePartType partType;
    /**
     * A List bound to a single attribute is written by JAXB as one space-separated value. For
     * example, two qualifiers produce one attribute holding both names separated by a space, not
     * two attributes.
     */
    @XmlAttribute(name = "qualifier")
    protected List<CsOrganizationNamePartQualifier> qualifier;

    /**
     * Gets the value of the partType property.
     *
     * @return
     *     possible object is
     *     {@link CsOrganizationNamePartType }
     *
     */
    public CsOrganizationNamePartType getPartType()
    {
        return partType;
    }

    /**
     * Sets the value of the partType property.
     *
     * @param value
     *     allowed object is
     *     {@link CsOrganizationNamePartType }
     *
     */
    public void setPartType(CsOrganizationNamePartType value)
    {
        this.partType = value;
    }

    /**
     * Gets the value of the qualifier property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the qualifier property.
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
     * {@link CsOrganizationNamePartQualifier }
     *
     *
     */
    public List<CsOrganizationNamePartQualifier> getQualifier()
    {
        // The list is created lazily, so the getter never returns null. Items added here go into
        // the one qualifier attribute in list order.
        if(qualifier == null)
        {
            qualifier = new ArrayList<CsOrganizationNamePartQualifier>();
        }
        return this.qualifier;
    }

}
