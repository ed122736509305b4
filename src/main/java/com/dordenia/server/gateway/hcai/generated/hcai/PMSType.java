package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB ignores the getters and setters. propOrder lists Java field
 * names, not XML names, and renaming a field without updating it makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PMSType", propOrder = {
    "pmsDocumentKey",
    "pmsPatientKey",
    "pmsSoftware",
    "pmsVersion"
})
public class PMSType {

    // All four values are required here. The document key comes first, while PMSTypeOptional
    // starts with software and has no document key, so the two element orders are not
    // interchangeable.
    @XmlElement(name = "PMSDocumentKey", required = true)
    protected String pmsDocumentKey;
    @XmlElement(name = "PMSPatientKey", required = true)
    protected String pmsPatientKey;
    @XmlElement(name = "PMSSoftware", required = true)
    protected String pmsSoftware;
    @XmlElement(name = "PMSVersion", required = true)
    protected String pmsVersion;

    /**
     * Gets the value of the pmsDocumentKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPMSDocumentKey() {
        return pmsDocumentKey;
    }

    /**
     * Sets the value of the pmsDocumentKey property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPMSDocumentKey(String value) {
        // Unmarshalling writes the field directly and never calls this setter. Checks added here
        // would not see parsed input.
        this.pmsDocumentKey = value;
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
        this.pmsSoftware = value;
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
