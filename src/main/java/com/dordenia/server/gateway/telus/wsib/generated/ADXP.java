package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * address part (adds part type to ST)
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ADXP")
@XmlSeeAlso({
    // Registers every AD part subclass with the JAXB context, so an element declared as ADXP but
    // carrying one of these types through xsi:type can be read and written.
    AD.Delimiter.class,
    AD.Country.class,
    AD.State.class,
    AD.County.class,
    AD.City.class,
    AD.PostalCode.class,
    AD.StreetAddressLine.class,
    AD.StreetName.class,
    AD.HouseNumber.class,
    AD.Direction.class,
    AD.AdditionalLocator.class,
    AD.PostBox.class,
    AD.CensusTract.class
})
public class ADXP
    extends ST
{

    // Left null, the partType attribute is omitted from the output, and the getter supplies no
    // default.
    @XmlAttribute(name = "partType")
    protected CsAddressPartType partType;

    /**
     * Gets the value of the partType property.
     * 
     * @return
     *     possible object is
     *     {@link CsAddressPartType }
     *     
     */
    public CsAddressPartType getPartType() {
        return partType;
    }

    /**
     * Sets the value of the partType property.
     * 
     * @param value
     *     allowed object is
     *     {@link CsAddressPartType }
     *     
     */
    public void setPartType(CsAddressPartType value) {
        this.partType = value;
    }

}
