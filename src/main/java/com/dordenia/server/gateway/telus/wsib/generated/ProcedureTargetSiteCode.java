package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Java class for Procedure.targetSiteCode complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Procedure.targetSiteCode">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="qualifier" type="{urn:hl7-org:v3}CR" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="originalText" type="{urn:hl7-org:v3}ED" minOccurs="0"/>
 *         &lt;element name="translation" type="{urn:hl7-org:v3}CD" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="code" type="{http://www.w3.org/2001/XMLSchema}token" />
 *       &lt;attribute name="codeSystemName" type="{http://www.w3.org/2001/XMLSchema}string" fixed="ActSite" />
 *       &lt;attribute name="codeSystemVersion" type="{http://www.w3.org/2001/XMLSchema}string" fixed="44" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Procedure.targetSiteCode", propOrder = { "qualifier", "originalText", "translation" })
public class ProcedureTargetSiteCode {

	// This type restricts anyType rather than extending CE, so it has none of CE's members, only
	// those declared below.
	protected List<CR> qualifier;
	protected ED originalText;
	protected List<CD> translation;
	// The adapter trims and collapses whitespace only when reading: "  X   Y " is read as "X Y".
	// Values given to setCode are written back unchanged.
	@XmlAttribute(name = "code")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String code;
	// Null until set. The getter below reports a default, but the attribute is absent from the
	// output while this field is null.
	@XmlAttribute(name = "codeSystemName")
	protected String codeSystemName;
	@XmlAttribute(name = "codeSystemVersion")
	protected String codeSystemVersion;

	/**
	 * Gets the value of the qualifier property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the qualifier property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getQualifier().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CR }
	 * 
	 * 
	 */
	public List<CR> getQualifier() {
		// Lazily created, so callers get a list even when the input had no qualifier.
		if (qualifier == null) {
			qualifier = new ArrayList<CR>();
		}
		// The returned list is the stored one, and there is no setter to replace it.
		return this.qualifier;
	}

	/**
	 * Gets the value of the originalText property.
	 * 
	 * @return possible object is {@link ED }
	 * 
	 */
	public ED getOriginalText() {
		return originalText;
	}

	/**
	 * Sets the value of the originalText property.
	 * 
	 * @param value
	 *            allowed object is {@link ED }
	 * 
	 */
	public void setOriginalText(ED value) {
		this.originalText = value;
	}

	/**
	 * Gets the value of the translation property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the translation property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTranslation().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CD }
	 * 
	 * 
	 */
	public List<CD> getTranslation() {
		// The first read stores an empty list. An unread list stays null and writes nothing.
		if (translation == null) {
			translation = new ArrayList<CD>();
		}
		return this.translation;
	}

	/**
	 * Gets the value of the code property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCode(String value) {
		this.code = value;
	}

	/**
	 * Gets the value of the codeSystemName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodeSystemName() {
		// Reads return "ActSite" when unset, and setting null brings that back. Any other string
		// is accepted as given.
		if (codeSystemName == null) {
			return "ActSite";
		} else {
			return codeSystemName;
		}
	}

	/**
	 * Sets the value of the codeSystemName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodeSystemName(String value) {
		this.codeSystemName = value;
	}

	/**
	 * Gets the value of the codeSystemVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCodeSystemVersion() {
		// Reads return "44" when unset. The reported default does not by itself put the attribute
		// into the XML.
		if (codeSystemVersion == null) {
			return "44";
		} else {
			return codeSystemVersion;
		}
	}

	/**
	 * Sets the value of the codeSystemVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCodeSystemVersion(String value) {
		this.codeSystemVersion = value;
	}

}
