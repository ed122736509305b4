package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An image produced to facilitate diagnosis and treatment.
 * -
 * 
 * <p>Java class for DiagnosticImage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType name="DiagnosticImage">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Observation">
 *       &lt;sequence>
 *         &lt;element name="subjectOrientationCode" type="{urn:hl7-org:v3}DiagnosticImage.subjectOrientationCode" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiagnosticImage", propOrder = {
    "subjectOrientationCode"
})
public class DiagnosticImage
    extends Observation
{

    // The element is optional and is written after all inherited Observation content. Null leaves
    // it out.
    protected DiagnosticImageSubjectOrientationCode subjectOrientationCode;

    /**
     * Gets the value of the subjectOrientationCode property.
     * 
     * @return
     *     possible object is
     *     {@link DiagnosticImageSubjectOrientationCode }
     *     
     */
    public DiagnosticImageSubjectOrientationCode getSubjectOrientationCode() {
        return subjectOrientationCode;
    }

    /**
     * Sets the value of the subjectOrientationCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link DiagnosticImageSubjectOrientationCode }
     *     
     */
    public void setSubjectOrientationCode(DiagnosticImageSubjectOrientationCode value) {
        this.subjectOrientationCode = value;
    }

}
