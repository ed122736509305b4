package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cs_OrganizationNamePartType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="cs_OrganizationNamePartType">
 *   &lt;restriction base="{urn:hl7-org:v3}cs_EntityNamePartType">
 *     &lt;enumeration value="DEL"/>
 *     &lt;enumeration value="PFX"/>
 *     &lt;enumeration value="SFX"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "cs_OrganizationNamePartType")
@XmlEnum
public enum CsOrganizationNamePartType {

    DEL,
    PFX,
    SFX;

    public String value() {
        return name();
    }

    public static CsOrganizationNamePartType fromValue(String v) {
        return valueOf(v);
    }

}
