package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MeasureType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>{@code
 * <simpleType name="MeasureType">
 *   <restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     <enumeration value="GD"/>
 *     <enumeration value="HR"/>
 *     <enumeration value="KM"/>
 *     <enumeration value="PG"/>
 *     <enumeration value="PR"/>
 *     <enumeration value="SN"/>
 *   </restriction>
 * </simpleType>
 * }</pre>
 * 
 */
@XmlType(name = "MeasureType")
@XmlEnum
public enum MeasureType {

    GD,

    HR,

    KM,

    PG,

    PR,

    SN;

    public String value() {
        return name();
    }

    public static MeasureType fromValue(String v) {
        // valueOf is case-sensitive. It throws IllegalArgumentException for a string that matches
        // no constant and NullPointerException for null.
        return valueOf(v);
    }

}
