package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PMSType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PMSType", propOrder = {
    "pmsDocumentKey",
    "pmsPatientKey",
    "pmsSoftware",
    "pmsVersion"
})
public class PMSType {

    // Fields are bound directly (FIELD access), so unmarshalling fills them without calling the
    // setters. A renamed field must also be renamed in propOrder, or building the JAXBContext
    // fails.
    @XmlElement(name = "PMSDocumentKey", required = true)
    protected String pmsDocumentKey;
    // required = true only shapes the schema. Nothing here rejects a null, and a null field is
    // left out of the marshalled output.
    @XmlElement(name = "PMSPatientKey", required = true)
    protected String pmsPatientKey;
    @XmlElement(name = "PMSSoftware", required = true)
    protected String pmsSoftware;
    // The elements are written in propOrder sequence, with the document key first and the version
    // last.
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
        // Returns null when the element was missing from the input or was never set.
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
