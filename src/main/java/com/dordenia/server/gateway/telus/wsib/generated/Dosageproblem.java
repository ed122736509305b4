package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for dosageproblem.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="dosageproblem">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DOSE"/>
 *     &lt;enumeration value="DOSEDUR"/>
 *     &lt;enumeration value="DOSEIVL"/>
 *     &lt;enumeration value="DOSEH"/>
 *     &lt;enumeration value="DOSEL"/>
 *     &lt;enumeration value="DOSECOND"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "dosageproblem")
@XmlEnum
public enum Dosageproblem {


    /**
     * Dosage problem
     * 
     */
    DOSE,

    /**
     * Dose duration problem
     * 
     */
    DOSEDUR,

    /**
     * Dose interval problem
     * 
     */
    DOSEIVL,

    /**
     * Dose-Range-High
     * 
     */
    DOSEH,

    /**
     * Dose-Range-Low
     * 
     */
    DOSEL,

    /**
     * Dose condition problem
     * 
     */
    DOSECOND;

    /**
     * The constant name is the XML literal. For example, DOSEIVL is written as "DOSEIVL".
     */
    public String value() {
        return name();
    }

    /**
     * Only the six names are accepted, with exact case. Others throw IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static Dosageproblem fromValue(String v) {
        return valueOf(v);
    }

}
