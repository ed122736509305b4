package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * ActRelationship.splitCode
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActRelationship.splitCode")
public class ActRelationshipSplitCode {

	/**
	 * Written as the "code" attribute. While the field is null the attribute is left out of the
	 * XML entirely, and null is also what the getter returns.
	 */
	@XmlAttribute(name = "code")
	protected ActRelationshipSplit code;

	/**
	 * Gets the value of the code property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ActRelationshipSplit }
	 *     
	 */
	public ActRelationshipSplit getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ActRelationshipSplit }
	 *     
	 */
	public void setCode(ActRelationshipSplit value) {
		this.code = value;
	}

}
