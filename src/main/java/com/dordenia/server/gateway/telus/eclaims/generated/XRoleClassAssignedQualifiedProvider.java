package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for x_RoleClassAssignedQualifiedProvider.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="x_RoleClassAssignedQualifiedProvider">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="ASSIGNED"/>
 *     &lt;enumeration value="QUAL"/>
 *     &lt;enumeration value="PROV"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "x_RoleClassAssignedQualifiedProvider")
@XmlEnum
public enum XRoleClassAssignedQualifiedProvider {

    /**
     * PROV also appears in XInformationSource, but the types are distinct. Converting between them
     * works only through name().
     */
    ASSIGNED,
    QUAL,
    PROV;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive. Unknown text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static XRoleClassAssignedQualifiedProvider fromValue(String v) {
        return valueOf(v);
    }

}
