package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cs_PersonNamePartQualifier.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="cs_PersonNamePartQualifier">
 *   &lt;restriction base="{urn:hl7-org:v3}cs_EntityNamePartQualifier">
 *     &lt;enumeration value="BR"/>
 *     &lt;enumeration value="SP"/>
 *     &lt;enumeration value="VV"/>
 *     &lt;enumeration value="AC"/>
 *     &lt;enumeration value="PR"/>
 *     &lt;enumeration value="NB"/>
 *     &lt;enumeration value="CL"/>
 *     &lt;enumeration value="IN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "cs_PersonNamePartQualifier")
@XmlEnum(CsEntityNamePartQualifier.class)
public enum CsPersonNamePartQualifier {


    /**
     * Birth
     * 
     */
    BR,

    /**
     * Spouse
     * 
     */
    SP,

    /**
     * Voorvoegsel
     * 
     */
    VV,

    /**
     * Academic
     * 
     */
    AC,

    /**
     * Professional
     * 
     */
    PR,

    /**
     * Nobility
     * 
     */
    NB,

    /**
     * CL also exists in CsOrganizationNamePartQualifier, but the two constants belong to separate
     * Java types and cannot be swapped for each other.
     */
    CL,

    /**
     * Initial
     * 
     */
    IN;

    /**
     * The constant name is the XML literal. Renaming BR, SP or any other constant changes the
     * written value.
     */
    public String value() {
        return name();
    }

    /**
     * Only the eight listed names are accepted, with exact case. Anything else throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static CsPersonNamePartQualifier fromValue(String v) {
        return valueOf(v);
    }

}
