package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PIVL_PPD_TS complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="PIVL_PPD_TS">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}SXCM_PPD_TS">
 *       &lt;sequence>
 *         &lt;element name="phase" type="{urn:hl7-org:v3}IVL_PPD_TS" minOccurs="0"/>
 *         &lt;element name="period" type="{urn:hl7-org:v3}PPD_PQ" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="alignment" type="{urn:hl7-org:v3}CSCalendarCycle" />
 *       &lt;attribute name="institutionSpecified" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PIVL_PPD_TS", propOrder = {
    "phase",
    "period"
})
public class PIVLPPDTS
    extends SXCMPPDTS
{

    // phase and period are both optional and follow the inherited SXCM_PPD_TS content in output.
    // Null omits each one.
    protected IVLPPDTS phase;
    protected PPDPQ period;
    // The alignment enum attribute is omitted when null.
    @XmlAttribute(name = "alignment")
    protected CsCalendarCycle alignment;
    // This is a Boolean, not a boolean, so an absent attribute stays distinguishable from an
    // explicit false. The marshaller reads this field, so an unset value writes no attribute
    // rather than false.
    @XmlAttribute(name = "institutionSpecified")
    protected Boolean institutionSpecified;

    /**
     * Gets the value of the phase property.
     *
     * @return
     *     possible object is
     *     {@link IVLPPDTS }
     *
     */
    public IVLPPDTS getPhase()
    {
        return phase;
    }

    /**
     * Sets the value of the phase property.
     *
     * @param value
     *     allowed object is
     *     {@link IVLPPDTS }
     *
     */
    public void setPhase(IVLPPDTS value)
    {
        this.phase = value;
    }

    /**
     * Gets the value of the period property.
     *
     * @return
     *     possible object is
     *     {@link PPDPQ }
     *
     */
    public PPDPQ getPeriod()
    {
        return period;
    }

    /**
     * Sets the value of the period property.
     *
     * @param value
     *     allowed object is
     *     {@link PPDPQ }
     *
     */
    public void setPeriod(PPDPQ value)
    {
        this.period = value;
    }

    /**
     * Gets the value of the alignment property.
     *
     * @return
     *     possible object is
     *     {@link CsCalendarCycle }
     *
     */
    public CsCalendarCycle getAlignment()
    {
        return alignment;
    }

    /**
     * Sets the value of the alignment property.
     *
     * @param value
     *     allowed object is
     *     {@link CsCalendarCycle }
     *
     */
    public void setAlignment(CsCalendarCycle value)
    {
        this.alignment = value;
    }

    /**
     * Gets the value of the institutionSpecified property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public boolean isInstitutionSpecified()
    {
        // This folds an unset value to false, matching the schema default. Callers cannot tell
        // unset from false through this getter; only the field keeps that difference.
        if(institutionSpecified == null)
        {
            return false;
        }
        else
        {
            return institutionSpecified;
        }
    }

    /**
     * Sets the value of the institutionSpecified property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setInstitutionSpecified(Boolean value)
    {
        // Null clears the explicit value, so the attribute is dropped from output and the getter
        // reports false.
        this.institutionSpecified = value;
    }

}
