package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PPD_PQ complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="PPD_PQ">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}PQ">
 *       &lt;sequence>
 *         &lt;element name="standardDeviation" type="{urn:hl7-org:v3}PQ" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="distributionType" type="{urn:hl7-org:v3}CSProbabilityDistributionType" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PPD_PQ", propOrder = {
    "standardDeviation"
})
public class PPDPQ
    extends PQ
{

    // This mirrors PPDTS's two members over a PQ base instead of a TS base. There is no shared
    // superclass, so changes must be repeated in both classes. getUnit and its "1" fallback are
    // inherited from PQ.
    protected PQ standardDeviation;
    // The distributionType enum attribute is omitted when null.
    @XmlAttribute(name = "distributionType")
    protected CsProbabilityDistributionType distributionType;

    /**
     * Gets the value of the standardDeviation property.
     *
     * @return
     *     possible object is
     *     {@link PQ }
     *
     */
    public PQ getStandardDeviation()
    {
        return standardDeviation;
    }

    /**
     * Sets the value of the standardDeviation property.
     *
     * @param value
     *     allowed object is
     *     {@link PQ }
     *
     */
    public void setStandardDeviation(PQ value)
    {
        this.standardDeviation = value;
    }

    /**
     * Gets the value of the distributionType property.
     *
     * @return
     *     possible object is
     *     {@link CsProbabilityDistributionType }
     *
     */
    public CsProbabilityDistributionType getDistributionType()
    {
        return distributionType;
    }

    /**
     * Sets the value of the distributionType property.
     *
     * @param value
     *     allowed object is
     *     {@link CsProbabilityDistributionType }
     *
     */
    public void setDistributionType(CsProbabilityDistributionType value)
    {
        this.distributionType = value;
    }

}
