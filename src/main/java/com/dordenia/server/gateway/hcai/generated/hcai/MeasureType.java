/*
 * Maps the six measure codes of a JAXB enum, and each constant's XML text and value() are its own
 * name.
 */
package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MeasureType.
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

    /**
     * Text that matches no constant exactly, including in case, makes valueOf throw
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static MeasureType fromValue(String v) {
        return valueOf(v);
    }

}
