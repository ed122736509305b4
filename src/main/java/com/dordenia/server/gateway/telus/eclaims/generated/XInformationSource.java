package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for x_InformationSource.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="x_InformationSource">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="AGNT"/>
 *     &lt;enumeration value="PAT"/>
 *     &lt;enumeration value="PROV"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "x_InformationSource")
@XmlEnum
public enum XInformationSource {

    /**
     * PROV also appears in XRoleClassAssignedQualifiedProvider as a separate type. Only the name
     * carries across.
     */
    AGNT,
    PAT,
    PROV;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive. Unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static XInformationSource fromValue(String v) {
        return valueOf(v);
    }

}
