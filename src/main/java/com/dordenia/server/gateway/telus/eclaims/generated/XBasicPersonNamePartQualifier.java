package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for x_BasicPersonNamePartQualifier.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="x_BasicPersonNamePartQualifier">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="IN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "x_BasicPersonNamePartQualifier")
@XmlEnum
public enum XBasicPersonNamePartQualifier {

    /**
     * The name is the XML token itself, so "in" or any other text fails to convert.
     */
    IN;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive. Unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static XBasicPersonNamePartQualifier fromValue(String v) {
        return valueOf(v);
    }

}
