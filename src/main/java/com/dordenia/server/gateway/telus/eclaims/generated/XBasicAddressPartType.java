package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for x_BasicAddressPartType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="x_BasicAddressPartType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="CNT"/>
 *     &lt;enumeration value="CTY"/>
 *     &lt;enumeration value="STA"/>
 *     &lt;enumeration value="ZIP"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "x_BasicAddressPartType")
@XmlEnum
public enum XBasicAddressPartType {

    /**
     * Constant names are the XML tokens themselves, so renaming one changes what is read and
     * written.
     */
    CNT,
    CTY,
    STA,
    ZIP;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive. Unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static XBasicAddressPartType fromValue(String v) {
        return valueOf(v);
    }

}
