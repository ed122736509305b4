package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Organization complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="Organization">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Entity">
 *       &lt;sequence>
 *         &lt;element name="addr" type="{urn:hl7-org:v3}AD" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="standardIndustryClassCode" type="{urn:hl7-org:v3}Organization.standardIndustryClassCode" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Organization", propOrder = {
    "addr",
    "standardIndustryClassCode"
})
@XmlSeeAlso(
{
    // Registers the sender and receiver organization subclasses with any JAXBContext built from
    // Organization, so they can be written and read via xsi:type.
    MCCIMT000100OrganizationRcv.class,
    MCCIMT000100OrganizationSnd.class
})
public class Organization
    extends Entity
{

    // addr and standardIndustryClassCode are written after the inherited Entity content. addr
    // stays null until getAddr is called.
    protected List<AD> addr;
    protected OrganizationStandardIndustryClassCode standardIndustryClassCode;

    /**
     * Gets the value of the addr property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the addr property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAddr().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AD }
     *
     *
     */
    public List<AD> getAddr()
    {
        // This getter is lazy and never returns null. The returned list is live, and addresses are
        // written in list order.
        if(addr == null)
        {
            addr = new ArrayList<AD>();
        }
        return this.addr;
    }

    /**
     * Gets the value of the standardIndustryClassCode property.
     *
     * @return
     *     possible object is
     *     {@link OrganizationStandardIndustryClassCode }
     *
     */
    public OrganizationStandardIndustryClassCode getStandardIndustryClassCode()
    {
        return standardIndustryClassCode;
    }

    /**
     * Sets the value of the standardIndustryClassCode property.
     *
     * @param value
     *     allowed object is
     *     {@link OrganizationStandardIndustryClassCode }
     *
     */
    public void setStandardIndustryClassCode(OrganizationStandardIndustryClassCode value)
    {
        // Null omits standardIndustryClassCode from marshalled output.
        this.standardIndustryClassCode = value;
    }

}
