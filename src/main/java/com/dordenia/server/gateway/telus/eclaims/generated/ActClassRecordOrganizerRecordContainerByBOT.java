/*
 * JAXB enum for the XML type ActClassRecordOrganizerRecordContainerByBOT; each of its five
 * constants serializes as its exact Java name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassRecordOrganizerRecordContainerByBOT")
@XmlEnum
public enum ActClassRecordOrganizerRecordContainerByBOT {

    CONTAINER,
    CATEGORY,
    DOCBODY,
    DOCSECT,
    TOPIC;

    public String value() {
        return name();
    }

    /**
     * fromValue("DOCSECT") yields DOCSECT; any other spelling or case throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static ActClassRecordOrganizerRecordContainerByBOT fromValue(String v) {
        return valueOf(v);
    }

}
