package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The billing arrangement describes the manner in which payment for the charged professional service was negotiated between performer and payer.  Examples: professional fee schedule, flat fee for service per diem, fee for service + percentage, etc.
 * 
 * <p>Java class for ActBillingArrangementCode.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ActBillingArrangementCode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="FFS"/>
 *     &lt;enumeration value="FFCS"/>
 *     &lt;enumeration value="TFS"/>
 *     &lt;enumeration value="FFPS"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ActBillingArrangementCode")
@XmlEnum
public enum ActBillingArrangementCode {

    /**
     * Constant names are the XML tokens, because value() returns name(). Renaming a constant
     * changes what is written and what can be read.
     */
    FFS,
    FFCS,
    TFS,
    FFPS;

    public String value() {
        return name();
    }

    /**
     * valueOf matches exactly and is case-sensitive. It throws IllegalArgumentException for an
     * unknown token and NullPointerException for null.
     */
    public static ActBillingArrangementCode fromValue(String v) {
        return valueOf(v);
    }

}
