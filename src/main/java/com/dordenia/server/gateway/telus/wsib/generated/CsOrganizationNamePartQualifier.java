package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cs_OrganizationNamePartQualifier.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="cs_OrganizationNamePartQualifier">
 *   &lt;restriction base="{urn:hl7-org:v3}cs_EntityNamePartQualifier">
 *     &lt;enumeration value="LS"/>
 *     &lt;enumeration value="CL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "cs_OrganizationNamePartQualifier")
@XmlEnum(CsEntityNamePartQualifier.class)
public enum CsOrganizationNamePartQualifier {


    /**
     * Legal status (e.g. Ltd.)
     * 
     */
    LS,

    /**
     * Classification (e.g. bakery)
     * 
     */
    CL;

    /**
     * Only LS and CL belong to this type. The XML literal is the constant name.
     */
    public String value() {
        return name();
    }

    /**
     * Any string other than "LS" or "CL" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static CsOrganizationNamePartQualifier fromValue(String v) {
        return valueOf(v);
    }

}
