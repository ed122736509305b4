/*
 * JAXB enum for the XML type ActClassDocumentClinicalDocumentByBOT; with no @XmlEnumValue, each
 * constant is written to XML as its own name.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActClassDocumentClinicalDocumentByBOT")
@XmlEnum
public enum ActClassDocumentClinicalDocumentByBOT {

    DOCCLIN,
    CDALVLONE;

    public String value() {
        return name();
    }

    /**
     * Any string other than DOCCLIN or CDALVLONE makes valueOf throw IllegalArgumentException.
     */
    public static ActClassDocumentClinicalDocumentByBOT fromValue(String v) {
        return valueOf(v);
    }

}
