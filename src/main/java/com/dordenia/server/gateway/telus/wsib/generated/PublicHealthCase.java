package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for PublicHealthCase complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PublicHealthCase">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Observation">
 *       &lt;sequence>
 *         &lt;element name="detectionMethodCode" type="{urn:hl7-org:v3}PublicHealthCase.detectionMethodCode" minOccurs="0"/>
 *         &lt;element name="transmissionModeCode" type="{urn:hl7-org:v3}PublicHealthCase.transmissionModeCode" minOccurs="0"/>
 *         &lt;element name="diseaseImportedCode" type="{urn:hl7-org:v3}PublicHealthCase.diseaseImportedCode" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PublicHealthCase", propOrder = { "detectionMethodCode", "transmissionModeCode", "diseaseImportedCode" })
public class PublicHealthCase
		extends Observation {

	// Each code is optional and null when absent. The inherited Observation elements are written
	// first, then these three in propOrder order.
	protected PublicHealthCaseDetectionMethodCode detectionMethodCode;
	protected PublicHealthCaseTransmissionModeCode transmissionModeCode;
	protected PublicHealthCaseDiseaseImportedCode diseaseImportedCode;

	/**
	 * Gets the value of the detectionMethodCode property.
	 * 
	 * @return possible object is {@link PublicHealthCaseDetectionMethodCode }
	 * 
	 */
	public PublicHealthCaseDetectionMethodCode getDetectionMethodCode() {
		// May return null, because nothing here supplies a default code.
		return detectionMethodCode;
	}

	/**
	 * Sets the value of the detectionMethodCode property.
	 * 
	 * @param value
	 *            allowed object is {@link PublicHealthCaseDetectionMethodCode }
	 * 
	 */
	public void setDetectionMethodCode(PublicHealthCaseDetectionMethodCode value) {
		// Stores the reference as given. Null removes the element from the next marshal.
		this.detectionMethodCode = value;
	}

	/**
	 * Gets the value of the transmissionModeCode property.
	 * 
	 * @return possible object is {@link PublicHealthCaseTransmissionModeCode }
	 * 
	 */
	public PublicHealthCaseTransmissionModeCode getTransmissionModeCode() {
		// Null when the element was absent from the input or never set.
		return transmissionModeCode;
	}

	/**
	 * Sets the value of the transmissionModeCode property.
	 * 
	 * @param value
	 *            allowed object is {@link PublicHealthCaseTransmissionModeCode }
	 * 
	 */
	public void setTransmissionModeCode(PublicHealthCaseTransmissionModeCode value) {
		this.transmissionModeCode = value;
	}

	/**
	 * Gets the value of the diseaseImportedCode property.
	 * 
	 * @return possible object is {@link PublicHealthCaseDiseaseImportedCode }
	 * 
	 */
	public PublicHealthCaseDiseaseImportedCode getDiseaseImportedCode() {
		// Returns null unless a code was read or set.
		return diseaseImportedCode;
	}

	/**
	 * Sets the value of the diseaseImportedCode property.
	 * 
	 * @param value
	 *            allowed object is {@link PublicHealthCaseDiseaseImportedCode }
	 * 
	 */
	public void setDiseaseImportedCode(PublicHealthCaseDiseaseImportedCode value) {
		this.diseaseImportedCode = value;
	}

}
