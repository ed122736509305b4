/*
 * JAXB enum for the XML type ActClassRootExtractByBOT, mapping EXTRACT and EHR to XML text of the
 * same spelling.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassRootExtractByBOT")
@XmlEnum
public enum ActClassRootExtractByBOT {

    EXTRACT,
    EHR;

    public String value() {
        return name();
    }

    /**
     * Any other string, including lower case, throws IllegalArgumentException.
     */
    public static ActClassRootExtractByBOT fromValue(String v) {
        return valueOf(v);
    }

}
