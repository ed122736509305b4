package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for COCT_MT030200.ContactParty complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT030200.ContactParty", propOrder = {"id", "code", "addr", "telecom", "statusCode", "effectiveTime", "contactParty"})
public class COCTMT030200ContactParty {

	// This field holds the repeated id elements. The id attribute is kept separately in idAttrib
	// so the two names do not clash.
	protected List<II> id;
	protected CE code;
	protected List<AD> addr;
	// required=true marks the element as mandatory in the schema sense, but the list can still be
	// empty. An empty list writes no telecom element, so callers must add at least one entry.
	@XmlElement(required = true)
	protected List<TEL> telecom;
	protected CS statusCode;
	protected IVLTS effectiveTime;
	// Holds the nested choice of Organization or Person. A null value omits the contactParty
	// element.
	protected COCTMT030200ContactParty.ContactParty contactParty;
	// Whitespace is collapsed on unmarshal. A null field omits the attribute, and getType reports
	// "RoleHeir" instead.
	@XmlAttribute(name = "type")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String type;
	// Written as one space-separated attribute value, so a single code must not contain spaces.
	@XmlAttribute(name = "classCode")
	protected List<String> classCode;
	// This is the XML attribute "id", separate from the id element list. Other idref attributes in
	// the same document resolve against it, so it should be unique there.
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String idAttrib;
	// On unmarshal, JAXB replaces the reference with the object whose @XmlID matches. On marshal
	// it writes that object's ID, so the referenced object must have its ID set.
	@XmlAttribute(name = "idref")
	@XmlIDREF
	@XmlSchemaType(name = "IDREF")
	protected Object idref;

	/**
	 * Gets the value of the id property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the id property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getId().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link II }
	 * 
	 * 
	 */
	public List<II> getId() {
		// Every list getter here creates its list on first call and never returns null. Changes to
		// the returned list are what gets marshalled.
		if (id == null) {
			id = new ArrayList<II>();
		}
		return this.id;
	}

	/**
	 * Gets the value of the code property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CE }
	 *     
	 */
	public CE getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CE }
	 *     
	 */
	public void setCode(CE value) {
		this.code = value;
	}

	/**
	 * Gets the value of the addr property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the addr property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getAddr().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AD }
	 * 
	 * 
	 */
	public List<AD> getAddr() {
		if (addr == null) {
			addr = new ArrayList<AD>();
		}
		return this.addr;
	}

	/**
	 * Gets the value of the telecom property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the telecom property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getTelecom().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TEL }
	 * 
	 * 
	 */
	public List<TEL> getTelecom() {
		// Add at least one TEL here, because the schema requires the telecom element even though
		// this class does not check it.
		if (telecom == null) {
			telecom = new ArrayList<TEL>();
		}
		return this.telecom;
	}

	/**
	 * Gets the value of the statusCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CS }
	 *     
	 */
	public CS getStatusCode() {
		return statusCode;
	}

	/**
	 * Sets the value of the statusCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CS }
	 *     
	 */
	public void setStatusCode(CS value) {
		this.statusCode = value;
	}

	/**
	 * Gets the value of the effectiveTime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link IVLTS }
	 *     
	 */
	public IVLTS getEffectiveTime() {
		return effectiveTime;
	}

	/**
	 * Sets the value of the effectiveTime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link IVLTS }
	 *     
	 */
	public void setEffectiveTime(IVLTS value) {
		this.effectiveTime = value;
	}

	/**
	 * Gets the value of the contactParty property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link COCTMT030200ContactParty.ContactParty }
	 *     
	 */
	public COCTMT030200ContactParty.ContactParty getContactParty() {
		return contactParty;
	}

	/**
	 * Sets the value of the contactParty property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link COCTMT030200ContactParty.ContactParty }
	 *     
	 */
	public void setContactParty(COCTMT030200ContactParty.ContactParty value) {
		this.contactParty = value;
	}

	/**
	 * Gets the value of the type property, "RoleHeir" when not set.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getType() {
		// The default is reported but not stored, so the field stays null and no type attribute is
		// written until a value is set.
		if (type == null) {
			return "RoleHeir";
		} else {
			return type;
		}
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Gets the value of the classCode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the classCode property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getClassCode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getClassCode() {
		if (classCode == null) {
			classCode = new ArrayList<String>();
		}
		return this.classCode;
	}

	/**
	 * Gets the value of the idAttrib property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getIdAttrib() {
		return idAttrib;
	}

	/**
	 * Sets the value of the idAttrib property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIdAttrib(String value) {
		this.idAttrib = value;
	}

	/**
	 * Gets the value of the idref property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Object }
	 *     
	 */
	public Object getIdref() {
		return idref;
	}

	/**
	 * Sets the value of the idref property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Object }
	 *     
	 */
	public void setIdref(Object value) {
		this.idref = value;
	}


	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;choice>
	 *         &lt;element name="Organization" type="{urn:hl7-org:v3}COCT_MT150000.Organization"/>
	 *         &lt;element name="Person" type="{urn:hl7-org:v3}COCT_MT030200.Person"/>
	 *       &lt;/choice>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"organization", "person"})
	public static class ContactParty {

		// Organization and Person are a choice in the schema, so callers set exactly one. If both
		// are set, both are written, organization first, as propOrder orders them.
		@XmlElement(name = "Organization")
		protected COCTMT150000Organization organization;
		@XmlElement(name = "Person")
		protected COCTMT030200Person person;

		/**
		 * Gets the value of the organization property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link COCTMT150000Organization }
		 *     
		 */
		public COCTMT150000Organization getOrganization() {
			return organization;
		}

		/**
		 * Sets the value of the organization property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link COCTMT150000Organization }
		 *     
		 */
		public void setOrganization(COCTMT150000Organization value) {
			this.organization = value;
		}

		/**
		 * Gets the value of the person property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link COCTMT030200Person }
		 *     
		 */
		public COCTMT030200Person getPerson() {
			return person;
		}

		/**
		 * Sets the value of the person property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link COCTMT030200Person }
		 *     
		 */
		public void setPerson(COCTMT030200Person value) {
			this.person = value;
		}

	}

}
