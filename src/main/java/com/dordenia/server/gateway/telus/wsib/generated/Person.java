package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for Person complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Person">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}LivingSubject">
 *       &lt;sequence>
 *         &lt;element name="addr" type="{urn:hl7-org:v3}AD" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="maritalStatusCode" type="{urn:hl7-org:v3}Person.maritalStatusCode" minOccurs="0"/>
 *         &lt;element name="educationLevelCode" type="{urn:hl7-org:v3}Person.educationLevelCode" minOccurs="0"/>
 *         &lt;element name="disabilityCode" type="{urn:hl7-org:v3}Person.disabilityCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="livingArrangementCode" type="{urn:hl7-org:v3}Person.livingArrangementCode" minOccurs="0"/>
 *         &lt;element name="religiousAffiliationCode" type="{urn:hl7-org:v3}Person.religiousAffiliationCode" minOccurs="0"/>
 *         &lt;element name="raceCode" type="{urn:hl7-org:v3}Person.raceCode" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="ethnicGroupCode" type="{urn:hl7-org:v3}Person.ethnicGroupCode" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Person", propOrder = { "addr", "maritalStatusCode", "educationLevelCode", "disabilityCode", "livingArrangementCode",
		"religiousAffiliationCode", "raceCode", "ethnicGroupCode" })
public class Person extends LivingSubject {

	// Each field is bound directly under field access, and its name must match its propOrder entry
	// above. Renaming one without the other stops the JAXB context from building.
	protected List<AD> addr;
	// A single-valued code is null when its element is absent, and a null field is left out on
	// marshalling, matching minOccurs="0".
	protected PersonMaritalStatusCode maritalStatusCode;
	protected PersonEducationLevelCode educationLevelCode;
	// A list field stays null until its getter runs or an unmarshaller fills it. An empty list
	// marshals to no elements, the same as null.
	protected List<PersonDisabilityCode> disabilityCode;
	protected PersonLivingArrangementCode livingArrangementCode;
	protected PersonReligiousAffiliationCode religiousAffiliationCode;
	protected List<PersonRaceCode> raceCode;
	protected List<PersonEthnicGroupCode> ethnicGroupCode;

	/**
	 * Gets the value of the addr property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the addr property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAddr().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link AD }
	 * 
	 * 
	 */
	public List<AD> getAddr() {
		// Lazy creation means this getter never returns null, so callers can add without a null
		// check. It also means the first read changes the object.
		if (addr == null) {
			addr = new ArrayList<AD>();
		}
		// This is the stored list itself. Additions, removals and clears all show in the next
		// marshal, and with no setter this list is the only way to change addresses.
		return this.addr;
	}

	/**
	 * Gets the value of the maritalStatusCode property.
	 * 
	 * @return possible object is {@link PersonMaritalStatusCode }
	 * 
	 */
	public PersonMaritalStatusCode getMaritalStatusCode() {
		return maritalStatusCode;
	}

	/**
	 * Sets the value of the maritalStatusCode property.
	 * 
	 * @param value
	 *            allowed object is {@link PersonMaritalStatusCode }
	 * 
	 */
	public void setMaritalStatusCode(PersonMaritalStatusCode value) {
		this.maritalStatusCode = value;
	}

	/**
	 * Gets the value of the educationLevelCode property.
	 * 
	 * @return possible object is {@link PersonEducationLevelCode }
	 * 
	 */
	public PersonEducationLevelCode getEducationLevelCode() {
		return educationLevelCode;
	}

	/**
	 * Sets the value of the educationLevelCode property.
	 * 
	 * @param value
	 *            allowed object is {@link PersonEducationLevelCode }
	 * 
	 */
	public void setEducationLevelCode(PersonEducationLevelCode value) {
		this.educationLevelCode = value;
	}

	/**
	 * Gets the value of the disabilityCode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the disabilityCode property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDisabilityCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PersonDisabilityCode }
	 * 
	 * 
	 */
	public List<PersonDisabilityCode> getDisabilityCode() {
		// Same lazy creation: the first call installs an empty list that then stays on the
		// instance.
		if (disabilityCode == null) {
			disabilityCode = new ArrayList<PersonDisabilityCode>();
		}
		// Live list, not a copy. Edit it in place, because there is no setter for disabilityCode.
		return this.disabilityCode;
	}

	/**
	 * Gets the value of the livingArrangementCode property.
	 * 
	 * @return possible object is {@link PersonLivingArrangementCode }
	 * 
	 */
	public PersonLivingArrangementCode getLivingArrangementCode() {
		return livingArrangementCode;
	}

	/**
	 * Sets the value of the livingArrangementCode property.
	 * 
	 * @param value
	 *            allowed object is {@link PersonLivingArrangementCode }
	 * 
	 */
	public void setLivingArrangementCode(PersonLivingArrangementCode value) {
		this.livingArrangementCode = value;
	}

	/**
	 * Gets the value of the religiousAffiliationCode property.
	 * 
	 * @return possible object is {@link PersonReligiousAffiliationCode }
	 * 
	 */
	public PersonReligiousAffiliationCode getReligiousAffiliationCode() {
		return religiousAffiliationCode;
	}

	/**
	 * Sets the value of the religiousAffiliationCode property.
	 * 
	 * @param value
	 *            allowed object is {@link PersonReligiousAffiliationCode }
	 * 
	 */
	public void setReligiousAffiliationCode(PersonReligiousAffiliationCode value) {
		this.religiousAffiliationCode = value;
	}

	/**
	 * Gets the value of the raceCode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the raceCode property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRaceCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PersonRaceCode }
	 * 
	 * 
	 */
	public List<PersonRaceCode> getRaceCode() {
		// The first call stores an empty list, so later calls return that same instance.
		if (raceCode == null) {
			raceCode = new ArrayList<PersonRaceCode>();
		}
		// Callers add race codes here directly. Clearing this list removes them from the output.
		return this.raceCode;
	}

	/**
	 * Gets the value of the ethnicGroupCode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the ethnicGroupCode property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEthnicGroupCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PersonEthnicGroupCode }
	 * 
	 * 
	 */
	public List<PersonEthnicGroupCode> getEthnicGroupCode() {
		// Never returns null. The list exists from the first call on.
		if (ethnicGroupCode == null) {
			ethnicGroupCode = new ArrayList<PersonEthnicGroupCode>();
		}
		// Returned by reference: changes made through it are what gets marshalled.
		return this.ethnicGroupCode;
	}

}
