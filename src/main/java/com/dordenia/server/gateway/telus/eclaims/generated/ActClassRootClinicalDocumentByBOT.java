/*
 * JAXB enum for the XML type ActClassRootClinicalDocumentByBOT, whose XML value for each constant
 * is that constant's name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassRootClinicalDocumentByBOT")
@XmlEnum
public enum ActClassRootClinicalDocumentByBOT {

    DOCCLIN,
    CDALVLONE;

    public String value() {
        return name();
    }

    /**
     * valueOf matches names exactly, so unrecognised input throws IllegalArgumentException instead
     * of mapping to a default.
     */
    public static ActClassRootClinicalDocumentByBOT fromValue(String v) {
        return valueOf(v);
    }

}
