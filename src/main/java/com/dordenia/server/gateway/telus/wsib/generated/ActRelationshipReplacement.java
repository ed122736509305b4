/*
 * One-constant enum whose XML text is its own name, so fromValue delegates to valueOf, which
 * throws on unknown names.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActRelationshipReplacement")
@XmlEnum
public enum ActRelationshipReplacement {

	RPLC;

	public String value() {
		return name();
	}

	public static ActRelationshipReplacement fromValue(String v) {
		return valueOf(v);
	}

}
