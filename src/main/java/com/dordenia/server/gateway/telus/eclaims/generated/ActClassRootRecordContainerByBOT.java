/*
 * JAXB enum for the XML type ActClassRootRecordContainerByBOT with five constants, each serialized
 * as its exact name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassRootRecordContainerByBOT")
@XmlEnum
public enum ActClassRootRecordContainerByBOT {

    CONTAINER,
    CATEGORY,
    DOCBODY,
    DOCSECT,
    TOPIC;

    public String value() {
        return name();
    }

    /**
     * Exact, case-sensitive lookup: "topic" throws IllegalArgumentException, while "TOPIC" returns
     * TOPIC.
     */
    public static ActClassRootRecordContainerByBOT fromValue(String v) {
        return valueOf(v);
    }

}
