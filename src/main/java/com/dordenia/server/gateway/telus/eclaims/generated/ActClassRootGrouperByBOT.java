/*
 * JAXB enum for the XML type ActClassRootGrouperByBOT; value() returns name(), so the XML form
 * equals the constant name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassRootGrouperByBOT")
@XmlEnum
public enum ActClassRootGrouperByBOT {

    GROUPER,
    CLUSTER,
    BATTERY;

    public String value() {
        return name();
    }

    /**
     * Text that matches no constant name throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static ActClassRootGrouperByBOT fromValue(String v) {
        return valueOf(v);
    }

}
