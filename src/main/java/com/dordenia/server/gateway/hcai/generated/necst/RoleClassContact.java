package com.dordenia.server.gateway.hcai.generated.necst;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for RoleClassContact.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;simpleType name="RoleClassContact">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="CON"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "RoleClassContact")
@XmlEnum
public enum RoleClassContact {

	CON;

	public String value() {
		return name();
	}

	public static RoleClassContact fromValue(String v) {
		return valueOf(v);
	}

}
