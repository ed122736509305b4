package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This is used to represent the role of access to a body site. Access is place where one participant's services may be provided to a second other participant playing the Patient entity (dynamic), Material (static) or Place (static) role. Examples of Access:  Intravenous, Intraventricular, Surgical, Percutaneous, etc.  Can also represent the roles of abdomen, thorax, etc. anatomic locations.
 * 
 * <p>Java class for Access complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Access">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Role">
 *       &lt;sequence maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="approachSiteCode" type="{urn:hl7-org:v3}CD" minOccurs="0"/>
 *         &lt;element name="targetSiteCode" type="{urn:hl7-org:v3}CD" minOccurs="0"/>
 *         &lt;element name="gaugeQuantity" type="{urn:hl7-org:v3}PQ" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Access", propOrder = {
    "approachSiteCode",
    "targetSiteCode",
    "gaugeQuantity"
})
public class Access
    extends Role
{

    // Field names must match the propOrder entries above, or creating the JAXB context fails.
    // Elements are written in propOrder order: approach site, then target site, then gauge.
    protected AccessApproachSiteCode approachSiteCode;
    // Uses its own code type, whose getters fall back to a code system name and version when those
    // are unset.
    protected AccessTargetSiteCode targetSiteCode;
    // Null omits the gaugeQuantity element. Each property here holds one value.
    protected PQ gaugeQuantity;

    /**
     * Gets the value of the approachSiteCode property.
     * 
     * @return
     *     possible object is
     *     {@link AccessApproachSiteCode }
     *     
     */
    public AccessApproachSiteCode getApproachSiteCode() {
        return approachSiteCode;
    }

    /**
     * Sets the value of the approachSiteCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessApproachSiteCode }
     *     
     */
    public void setApproachSiteCode(AccessApproachSiteCode value) {
        this.approachSiteCode = value;
    }

    /**
     * Gets the value of the targetSiteCode property.
     * 
     * @return
     *     possible object is
     *     {@link AccessTargetSiteCode }
     *     
     */
    public AccessTargetSiteCode getTargetSiteCode() {
        return targetSiteCode;
    }

    /**
     * Sets the value of the targetSiteCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccessTargetSiteCode }
     *     
     */
    public void setTargetSiteCode(AccessTargetSiteCode value) {
        this.targetSiteCode = value;
    }

    /**
     * Gets the value of the gaugeQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link PQ }
     *     
     */
    public PQ getGaugeQuantity() {
        return gaugeQuantity;
    }

    /**
     * Sets the value of the gaugeQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link PQ }
     *     
     */
    public void setGaugeQuantity(PQ value) {
        this.gaugeQuantity = value;
    }

}
