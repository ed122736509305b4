package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PatientProfileQueryReasonCode.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PatientProfileQueryReasonCode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="PATCAR"/>
 *     &lt;enumeration value="PATREQ"/>
 *     &lt;enumeration value="PRCREV"/>
 *     &lt;enumeration value="RSRCH"/>
 *     &lt;enumeration value="LEGAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PatientProfileQueryReasonCode")
@XmlEnum
public enum PatientProfileQueryReasonCode {

    /**
     * The constant names are the exact schema strings, since value() and fromValue() use name()
     * and valueOf() directly.
     */
    PATCAR,
    PATREQ,
    PRCREV,
    RSRCH,
    LEGAL;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for any string not matching a constant exactly, and
     * NullPointerException for null.
     */
    public static PatientProfileQueryReasonCode fromValue(String v) {
        return valueOf(v);
    }

}
