package com.dordenia.server.gateway.hcai.generated.necst;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ED complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType name="ED">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}ANY">
 *       &lt;sequence>
 *         &lt;element name="inlineData" type="{http://www.w3.org/2001/XMLSchema}anyType" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="mediaType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ED", propOrder = {
		"inlineData"
})
public class ED extends ANY {

	protected Object inlineData;
	@XmlAttribute(name = "mediaType")
	protected String mediaType;

	/**
	 * Gets the value of the inlineData property.
	 *
	 * @return possible object is {@link Object }
	 *
	 */
	public Object getInlineData() {
		return inlineData;
	}

	/**
	 * Sets the value of the inlineData property.
	 *
	 * @param value allowed object is {@link Object }
	 *
	 */
	public void setInlineData(Object value) {
		this.inlineData = value;
	}

	/**
	 * Gets the value of the mediaType property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getMediaType() {
		return mediaType;
	}

	/**
	 * Sets the value of the mediaType property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setMediaType(String value) {
		this.mediaType = value;
	}

}
