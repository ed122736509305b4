package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProvinceType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ProvinceType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AB"/>
 *     &lt;enumeration value="BC"/>
 *     &lt;enumeration value="MB"/>
 *     &lt;enumeration value="NB"/>
 *     &lt;enumeration value="NL"/>
 *     &lt;enumeration value="NS"/>
 *     &lt;enumeration value="NT"/>
 *     &lt;enumeration value="NU"/>
 *     &lt;enumeration value="ON"/>
 *     &lt;enumeration value="PE"/>
 *     &lt;enumeration value="QC"/>
 *     &lt;enumeration value="SK"/>
 *     &lt;enumeration value="YT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ProvinceType")
@XmlEnum
public enum ProvinceType {

    @XmlEnumValue("AB")
    AB("AB"),
    @XmlEnumValue("BC")
    BC("BC"),
    @XmlEnumValue("MB")
    MB("MB"),
    @XmlEnumValue("NB")
    NB("NB"),
    @XmlEnumValue("NL")
    NL("NL"),
    @XmlEnumValue("NS")
    NS("NS"),
    @XmlEnumValue("NT")
    NT("NT"),
    @XmlEnumValue("NU")
    NU("NU"),
    @XmlEnumValue("ON")
    ON("ON"),
    @XmlEnumValue("PE")
    PE("PE"),
    @XmlEnumValue("QC")
    QC("QC"),
    @XmlEnumValue("SK")
    SK("SK"),
    @XmlEnumValue("YT")
    YT("YT");
    private final String value;

    ProvinceType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static ProvinceType fromValue(String v) {
        for (ProvinceType c: ProvinceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
