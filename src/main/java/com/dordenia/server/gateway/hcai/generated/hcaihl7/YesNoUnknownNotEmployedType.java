package com.dordenia.server.gateway.hcai.generated.hcaihl7;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *             Used when multiple-choice type question cannot be flag by idfference and requires explicit indication by including the element.
 *             One should be careful of using Yes element in scmeas with default values for boolean elements since the default value defined in schema
 *             will almost guarantee a Yes response and mislead the reader that such response was given intentionally.
 *           
 * 
 * <p>Java class for YesNoUnknownNotEmployedType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="YesNoUnknownNotEmployedType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Yes"/>
 *     &lt;enumeration value="No"/>
 *     &lt;enumeration value="Unknown"/>
 *     &lt;enumeration value="NotEmployed"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "YesNoUnknownNotEmployedType")
@XmlEnum
public enum YesNoUnknownNotEmployedType {

    @XmlEnumValue("Yes")
    YES("Yes"),
    @XmlEnumValue("No")
    NO("No"),
    @XmlEnumValue("Unknown")
    UNKNOWN("Unknown"),
    @XmlEnumValue("NotEmployed")
    NOT_EMPLOYED("NotEmployed");
    /**
     * Holds the wire text. name() gives NOT_EMPLOYED while value() gives "NotEmployed", so use
     * value() for XML.
     */
    private final String value;

    YesNoUnknownNotEmployedType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so "yes" or null throws IllegalArgumentException with
     * the input as its message.
     */
    public static YesNoUnknownNotEmployedType fromValue(String v) {
        for (YesNoUnknownNotEmployedType c: YesNoUnknownNotEmployedType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
