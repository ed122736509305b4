/*
 * JAXB enum for the XML type ActClassRecordOrganizerExtractByBOT, with XML text identical to each
 * constant's name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassRecordOrganizerExtractByBOT")
@XmlEnum
public enum ActClassRecordOrganizerExtractByBOT {

    EXTRACT,
    EHR;

    public String value() {
        return name();
    }

    /**
     * fromValue("EHR") returns EHR, while fromValue("ehr") throws IllegalArgumentException,
     * because matching is case-sensitive.
     */
    public static ActClassRecordOrganizerExtractByBOT fromValue(String v) {
        return valueOf(v);
    }

}
