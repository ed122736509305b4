package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cs_NullFlavor.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="cs_NullFlavor">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="NI"/>
 *     &lt;enumeration value="NA"/>
 *     &lt;enumeration value="UNK"/>
 *     &lt;enumeration value="NASK"/>
 *     &lt;enumeration value="ASKU"/>
 *     &lt;enumeration value="NAV"/>
 *     &lt;enumeration value="OTH"/>
 *     &lt;enumeration value="PINF"/>
 *     &lt;enumeration value="NINF"/>
 *     &lt;enumeration value="MSK"/>
 *     &lt;enumeration value="NP"/>
 *     &lt;enumeration value="TRC"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "cs_NullFlavor")
@XmlEnum
public enum CsNullFlavor {

    NI,
    NA,
    UNK,
    NASK,
    ASKU,
    NAV,
    OTH,
    PINF,
    NINF,
    MSK,
    NP,
    TRC;

    public String value() {
        return name();
    }

    public static CsNullFlavor fromValue(String v) {
        return valueOf(v);
    }

}
