package com.dordenia.server.gateway.hcai.generated.hcai;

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
 * <p>Java class for YesNoNotApplicableType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="YesNoNotApplicableType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Yes"/>
 *     &lt;enumeration value="No"/>
 *     &lt;enumeration value="NotApplicable"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "YesNoNotApplicableType")
@XmlEnum
public enum YesNoNotApplicableType {

    @XmlEnumValue("Yes")
    YES("Yes"),
    @XmlEnumValue("No")
    NO("No"),
    @XmlEnumValue("NotApplicable")
    NOT_APPLICABLE("NotApplicable");
    /**
     * Holds the wire text, which differs from the constant name for NOT_APPLICABLE
     * ("NotApplicable"). Use value(), not name(), when writing XML text.
     */
    private final String value;

    YesNoNotApplicableType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match on the wire text is exact and case-sensitive. Unknown text and null both throw
     * IllegalArgumentException with the input as its message.
     */
    public static YesNoNotApplicableType fromValue(String v) {
        for (YesNoNotApplicableType c: YesNoNotApplicableType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
