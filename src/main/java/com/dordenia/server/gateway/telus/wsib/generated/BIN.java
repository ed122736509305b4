package com.dordenia.server.gateway.telus.wsib.generated;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Binary Data. BIN can be as small as a single byte or large as a stream of Megabytes. Alternatively, BIN can take a null value. Like all ANY specializations BIN can include exceptional null flavors.
 * 
 * <p>
 * Java class for BIN complex type.
 * 
 * <p>
 * The encoding attribute defaults to TXT when not set.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BIN", propOrder = {"content"})
@XmlSeeAlso({ED.class})
public class BIN extends ANY {

	// The element's text content lands in this list. Per the list's documentation, String is the
	// only allowed entry type, and entries are written back in list order.
	@XmlMixed
	protected List<Serializable> content;
	@XmlAttribute(name = "encoding")
	protected CsBinaryDataEncoding encoding;

	/**
	 * Gets the value of the content property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the content property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getContent().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<Serializable> getContent() {
		if (content == null) {
			content = new ArrayList<Serializable>();
		}
		return this.content;
	}

	/**
	 * Gets the value of the encoding property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CsBinaryDataEncoding }
	 *     
	 */
	public CsBinaryDataEncoding getEncoding() {
		// The default is reported but not stored. The field stays null and no encoding attribute
		// is written until a value is set. setEncoding(null) brings back the TXT default.
		if (encoding == null) {
			return CsBinaryDataEncoding.TXT;
		} else {
			return encoding;
		}
	}

	/**
	 * Sets the value of the encoding property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CsBinaryDataEncoding }
	 *     
	 */
	public void setEncoding(CsBinaryDataEncoding value) {
		this.encoding = value;
	}

}
