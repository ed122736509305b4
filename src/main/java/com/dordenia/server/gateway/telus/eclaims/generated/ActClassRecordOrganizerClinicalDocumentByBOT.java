/*
 * JAXB enum for the XML type ActClassRecordOrganizerClinicalDocumentByBOT; value() and fromValue()
 * convert between constants and their identical XML names.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassRecordOrganizerClinicalDocumentByBOT")
@XmlEnum
public enum ActClassRecordOrganizerClinicalDocumentByBOT {

    DOCCLIN,
    CDALVLONE;

    public String value() {
        return name();
    }

    public static ActClassRecordOrganizerClinicalDocumentByBOT fromValue(String v) {
        // valueOf throws IllegalArgumentException for unmatched text and NullPointerException for
        // null.
        return valueOf(v);
    }

}
