/*
 * JAXB enum for the XML type ActClassGrouper, mapping the XML strings CLUSTER and BATTERY to
 * constants of the same name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassGrouper")
@XmlEnum
public enum ActClassGrouper {

    CLUSTER,
    BATTERY;

    public String value() {
        return name();
    }

    /**
     * Lookup is exact and case-sensitive; unknown text throws rather than returning null.
     */
    public static ActClassGrouper fromValue(String v) {
        return valueOf(v);
    }

}
