package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for x_FullPersonNamePartQualifier.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="x_FullPersonNamePartQualifier">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="IN"/>
 *     &lt;enumeration value="BR"/>
 *     &lt;enumeration value="CL"/>
 *     &lt;enumeration value="SP"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "x_FullPersonNamePartQualifier")
@XmlEnum
public enum XFullPersonNamePartQualifier {

    /**
     * IN also exists in XBasicPersonNamePartQualifier, but the two types are distinct. Converting
     * by name works only for IN.
     */
    IN,
    BR,
    CL,
    SP;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive. Unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static XFullPersonNamePartQualifier fromValue(String v) {
        return valueOf(v);
    }

}
