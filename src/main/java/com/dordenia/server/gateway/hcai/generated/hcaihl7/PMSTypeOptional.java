package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PMSTypeOptional complex type.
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

    // Uses the same element names as PMSType, but none is required and there is no PMSDocumentKey.
    // propOrder also puts PMSSoftware before PMSPatientKey, so the two types do not share a wire
    // layout.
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
        // Null when this optional element was not present.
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
