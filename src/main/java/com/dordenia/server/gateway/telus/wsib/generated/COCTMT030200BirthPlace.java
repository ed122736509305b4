package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Indicates the place where the person was born.
 * 
 * <p>
 * Java class for COCT_MT030200.BirthPlace complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "COCT_MT030200.BirthPlace", propOrder = {"birthplace"})
public class COCTMT030200BirthPlace {

	// This is the only child element. When null, no birthplace element is written.
	protected COCTMT030200Place2 birthplace;
	// Whitespace is collapsed on unmarshal. A null field means the attribute is absent, and
	// getType then reports the "RoleHeir" default.
	@XmlAttribute(name = "type")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String type;
	// Written as one space-separated attribute value, so individual codes must not contain spaces.
	@XmlAttribute(name = "classCode")
	protected List<String> classCode;
	// The XML attribute "id" is held in idAttrib. Its value is what an idref elsewhere in the same
	// document resolves against, so it should be unique there.
	@XmlAttribute(name = "id")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlID
	@XmlSchemaType(name = "ID")
	protected String idAttrib;
	// On unmarshal, this becomes the object whose @XmlID value matches. On marshal it is written
	// as that object's ID, so the target must have its ID set.
	@XmlAttribute(name = "idref")
	@XmlIDREF
	@XmlSchemaType(name = "IDREF")
	protected Object idref;

	/**
	 * Gets the value of the birthplace property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link COCTMT030200Place2 }
	 *     
	 */
	public COCTMT030200Place2 getBirthplace() {
		return birthplace;
	}

	/**
	 * Sets the value of the birthplace property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link COCTMT030200Place2 }
	 *     
	 */
	public void setBirthplace(COCTMT030200Place2 value) {
		this.birthplace = value;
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
		// "RoleHeir" is returned but never stored. setType(null) brings the default back, and the
		// attribute is then omitted on marshal.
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

}
