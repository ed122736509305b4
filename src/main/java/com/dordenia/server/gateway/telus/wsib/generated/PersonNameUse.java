package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for PersonNameUse.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="PersonNameUse">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="P"/>
 *     &lt;enumeration value="A"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PersonNameUse")
@XmlEnum
public enum PersonNameUse {

	/**
	 * The constant names are the literal XML values, so renaming one changes what is read and
	 * written.
	 */
	P,
	A;

	public String value() {
		return name();
	}

	/**
	 * valueOf throws IllegalArgumentException for any other text, lowercase included.
	 */
	public static PersonNameUse fromValue(String v) {
		return valueOf(v);
	}

}
