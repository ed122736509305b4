package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cs_EntityNameUse.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="cs_EntityNameUse">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="L"/>
 *     &lt;enumeration value="A"/>
 *     &lt;enumeration value="I"/>
 *     &lt;enumeration value="R"/>
 *     &lt;enumeration value="ABC"/>
 *     &lt;enumeration value="SYL"/>
 *     &lt;enumeration value="IDE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "cs_EntityNameUse")
@XmlEnum
public enum CsEntityNameUse {


    /**
     * Legal
     * 
     */
    L,

    /**
     * Assumed
     * 
     */
    A,

    /**
     * Cultural, implicit
     * 
     */
    I,

    /**
     * Customary, religious
     * 
     */
    R,

    /**
     * Alphabetic
     * 
     */
    ABC,

    /**
     * Syllabic
     * 
     */
    SYL,

    /**
     * Ideographic
     * 
     */
    IDE;

    public String value() {
        return name();
    }

    /**
     * The match is case-sensitive. "l" throws IllegalArgumentException instead of returning L, and
     * null throws NullPointerException.
     */
    public static CsEntityNameUse fromValue(String v) {
        return valueOf(v);
    }

}
