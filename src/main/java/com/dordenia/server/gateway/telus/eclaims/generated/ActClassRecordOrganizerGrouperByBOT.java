/*
 * JAXB enum for the XML type ActClassRecordOrganizerGrouperByBOT, covering GROUPER, CLUSTER and
 * BATTERY, each written as its own name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassRecordOrganizerGrouperByBOT")
@XmlEnum
public enum ActClassRecordOrganizerGrouperByBOT {

    GROUPER,
    CLUSTER,
    BATTERY;

    public String value() {
        return name();
    }

    /**
     * Unknown or differently cased strings make valueOf throw instead of returning null.
     */
    public static ActClassRecordOrganizerGrouperByBOT fromValue(String v) {
        return valueOf(v);
    }

}
