/*
 * Binds the schema's reason codes to enum constants; value() gives each constant's XML text, and
 * fromValue maps text back by scanning all constants.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActRelationshipReason")
@XmlEnum
public enum ActRelationshipReason {

	RSON("RSON"),
	/**
	 * Dotted XML codes need XmlEnumValue because Java constant names cannot contain dots.
	 */
	@XmlEnumValue("CURE.ADJ")
	CURE_ADJ("CURE.ADJ"),
    @XmlEnumValue("MTGT.ADJ")
	MTGT_ADJ("MTGT.ADJ"),
	CURE("CURE"),
	DIAG("DIAG"),
	MITGT("MITGT"),
	SYMP("SYMP");
	private final String value;

	ActRelationshipReason(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	public static ActRelationshipReason fromValue(String v) {
		for (ActRelationshipReason c: ActRelationshipReason.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Reached on unknown or null input, since equals never matches null.
		throw new IllegalArgumentException(v);
	}

}
