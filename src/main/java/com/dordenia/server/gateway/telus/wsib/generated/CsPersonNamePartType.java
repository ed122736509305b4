package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cs_PersonNamePartType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="cs_PersonNamePartType">
 *   &lt;restriction base="{urn:hl7-org:v3}cs_EntityNamePartType">
 *     &lt;enumeration value="FAM"/>
 *     &lt;enumeration value="GIV"/>
 *     &lt;enumeration value="PFX"/>
 *     &lt;enumeration value="SFX"/>
 *     &lt;enumeration value="DEL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "cs_PersonNamePartType")
@XmlEnum(CsEntityNamePartType.class)
public enum CsPersonNamePartType {


    /**
     * Family name
     * 
     */
    FAM,

    /**
     * Given name
     * 
     */
    GIV,

    /**
     * Prefix
     * 
     */
    PFX,

    /**
     * Suffix
     * 
     */
    SFX,

    /**
     * Delimiter
     * 
     */
    DEL;

    /**
     * DEL here is unrelated in Java to CsAddressPartType.DEL, even though both write "DEL".
     */
    public String value() {
        return name();
    }

    /**
     * The match is case-sensitive. "fam" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static CsPersonNamePartType fromValue(String v) {
        return valueOf(v);
    }

}
