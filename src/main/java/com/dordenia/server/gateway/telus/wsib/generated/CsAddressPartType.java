package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cs_AddressPartType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="cs_AddressPartType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DEL"/>
 *     &lt;enumeration value="CNT"/>
 *     &lt;enumeration value="STA"/>
 *     &lt;enumeration value="CPA"/>
 *     &lt;enumeration value="CTY"/>
 *     &lt;enumeration value="ZIP"/>
 *     &lt;enumeration value="STR"/>
 *     &lt;enumeration value="HNR"/>
 *     &lt;enumeration value="SAL"/>
 *     &lt;enumeration value="DIR"/>
 *     &lt;enumeration value="ADL"/>
 *     &lt;enumeration value="POB"/>
 *     &lt;enumeration value="CEN"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "cs_AddressPartType")
@XmlEnum
public enum CsAddressPartType {


    /**
     * Delimiter
     * 
     */
    DEL,

    /**
     * Country
     * 
     */
    CNT,

    /**
     * State
     * 
     */
    STA,

    /**
     * CPA and SAL have no description here. The constant name is the exact string read from and
     * written to XML.
     */
    CPA,

    /**
     * City
     * 
     */
    CTY,

    /**
     * ZIP
     * 
     */
    ZIP,

    /**
     * Street name
     * 
     */
    STR,

    /**
     * House number
     * 
     */
    HNR,

    SAL,

    /**
     * Direction qualifier, e.g. NSWE
     * 
     */
    DIR,

    /**
     * Additional locator. e.g. postal box, suite number, lot number.
     * 
     */
    ADL,

    /**
     * Postal Box Identifier Code as qualifier
     * 
     */
    POB,

    /**
     * Census tract number code
     * 
     */
    CEN;

    /**
     * The constant name is the XML literal, so renaming a constant changes what is written and
     * what is accepted on reading.
     */
    public String value() {
        return name();
    }

    /**
     * The match is exact and case-sensitive. Any other string throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static CsAddressPartType fromValue(String v) {
        return valueOf(v);
    }

}
