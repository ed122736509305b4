package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The schema type for PMSTypeOptional
 * 
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PMSTypeOptional", propOrder = {
    "pmsSoftware",
    "pmsPatientKey",
    "pmsVersion"
})
public class PMSTypeOptional {

    // All three values are optional and stay null when the element is absent. The order software,
    // patient key, version differs from PMSType and must match the schema sequence for output to
    // validate.
    @XmlElement(name = "PMSSoftware")
    protected String pmsSoftware;
    @XmlElement(name = "PMSPatientKey")
    protected String pmsPatientKey;
    @XmlElement(name = "PMSVersion")
    protected String pmsVersion;

    /**
     * Gets the value of the pmsSoftware property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPMSSoftware() {
        return pmsSoftware;
    }

    /**
     * Sets the value of the pmsSoftware property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPMSSoftware(String value) {
        // With field access, JAXB bypasses this setter when reading XML.
        this.pmsSoftware = value;
    }

    /**
     * Gets the value of the pmsPatientKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPMSPatientKey() {
        return pmsPatientKey;
    }

    /**
     * Sets the value of the pmsPatientKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPMSPatientKey(String value) {
        this.pmsPatientKey = value;
    }

    /**
     * Gets the value of the pmsVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPMSVersion() {
        return pmsVersion;
    }

    /**
     * Sets the value of the pmsVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPMSVersion(String value) {
        this.pmsVersion = value;
    }

}
