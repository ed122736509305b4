package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The Document class defines a record structure, which reflects the clinical dossier structures and the typical properties of clinical dossiers.
 * 
 * <p>Java class for Document complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="Document">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}ContextStructure">
 *       &lt;sequence>
 *         &lt;element name="setId" type="{urn:hl7-org:v3}II" minOccurs="0"/>
 *         &lt;element name="versionNumber" type="{urn:hl7-org:v3}INT" minOccurs="0"/>
 *         &lt;element name="completionCode" type="{urn:hl7-org:v3}Document.completionCode" minOccurs="0"/>
 *         &lt;element name="storageCode" type="{urn:hl7-org:v3}Document.storageCode" minOccurs="0"/>
 *         &lt;element name="copyTime" type="{urn:hl7-org:v3}TS" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = {
    "setId",
    "versionNumber",
    "completionCode",
    "storageCode",
    "copyTime"
})
public class Document
    extends ContextStructure
{

    // XML order follows propOrder, after the ContextStructure and Act content. All five elements
    // are optional.
    protected II setId;
    // versionNumber is meant to pair with setId to pick one version. Neither this field nor the
    // setter checks that both are present.
    protected INT versionNumber;
    protected DocumentCompletionCode completionCode;
    protected DocumentStorageCode storageCode;
    protected TS copyTime;

    /**
     * A persistent identifier of a clinical document. This is the common
     *                   identifier of different versions of the same document. The versionNumber
     *                   attribute identifies a specific version of a document.
     * 
     * @return
     *     possible object is
     *     {@link II }
     *     
     */
    public II getSetId() {
        return setId;
    }

    /**
     * Sets the value of the setId property.
     * 
     * @param value
     *     allowed object is
     *     {@link II }
     *     
     */
    public void setSetId(II value) {
        // The reference is stored as given, with no check that it matches other versions of the
        // same document.
        this.setId = value;
    }

    /**
     * Sequence number within a set of document versions sharing the same setId attribute. The version number has to be set when sending a clinical record.
     * 
     * @return
     *     possible object is
     *     {@link INT }
     *     
     */
    public INT getVersionNumber() {
        return versionNumber;
    }

    /**
     * Sets the value of the versionNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link INT }
     *     
     */
    public void setVersionNumber(INT value) {
        // The setter accepts null even though the getter's note says the value is required when
        // sending. The requirement is not enforced here.
        this.versionNumber = value;
    }

    /**
     * Summarizes authentication and completion.
     * 
     * @return
     *     possible object is
     *     {@link DocumentCompletionCode }
     *     
     */
    public DocumentCompletionCode getCompletionCode() {
        return completionCode;
    }

    /**
     * Sets the value of the completionCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentCompletionCode }
     *     
     */
    public void setCompletionCode(DocumentCompletionCode value) {
        this.completionCode = value;
    }

    /**
     * Gets the value of the storageCode property.
     * 
     * @return
     *     possible object is
     *     {@link DocumentStorageCode }
     *     
     */
    public DocumentStorageCode getStorageCode() {
        return storageCode;
    }

    /**
     * Sets the value of the storageCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link DocumentStorageCode }
     *     
     */
    public void setStorageCode(DocumentStorageCode value) {
        this.storageCode = value;
    }

    /**
     * Gets the value of the copyTime property.
     * 
     * @return
     *     possible object is
     *     {@link TS }
     *     
     */
    public TS getCopyTime() {
        return copyTime;
    }

    /**
     * Sets the value of the copyTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link TS }
     *     
     */
    public void setCopyTime(TS value) {
        this.copyTime = value;
    }

}
