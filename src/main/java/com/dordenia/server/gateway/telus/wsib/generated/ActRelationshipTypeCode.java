/*
 * Holds the code attribute as a list of strings that JAXB reads and writes through the field.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ActRelationship.typeCode complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActRelationship.typeCode")
public class ActRelationshipTypeCode {

	@XmlAttribute(name = "code")
	protected List<String> code;

	public List<String> getCode() {
		// The list is created lazily, so getCode never returns null, and callers add to the
		// returned live list since no setter exists.
		if (code == null) {
			code = new ArrayList<String>();
		}
		return this.code;
	}

}
