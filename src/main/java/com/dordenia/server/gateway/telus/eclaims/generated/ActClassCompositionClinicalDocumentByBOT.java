/*
 * JAXB enum for the XML type ActClassCompositionClinicalDocumentByBOT, whose XML text for each
 * constant is exactly its Java name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassCompositionClinicalDocumentByBOT")
@XmlEnum
public enum ActClassCompositionClinicalDocumentByBOT {

    DOCCLIN,
    CDALVLONE;

    public String value() {
        return name();
    }

    public static ActClassCompositionClinicalDocumentByBOT fromValue(String v) {
        // valueOf is case-sensitive, so "docclin" throws IllegalArgumentException and null throws
        // NullPointerException.
        return valueOf(v);
    }

}
