package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NamedInsured.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 *
 * <pre>
 * &lt;simpleType name="NamedInsured">
 *   &lt;restriction base="{urn:hl7-org:v3}cs">
 *     &lt;enumeration value="NAMED"/>
 *     &lt;enumeration value="DEPEN"/>
 *     &lt;enumeration value="INDIV"/>
 *     &lt;enumeration value="SUBSCR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 *
 */
@XmlType(name = "NamedInsured")
@XmlEnum
public enum NamedInsured
{

    /**
     * Each constant is spelled exactly like its schema literal. Renaming one changes the value
     * read and written on the wire.
     */
    NAMED,
    DEPEN,
    INDIV,
    SUBSCR;

    /**
     * Returns the constant name, which is the XML literal.
     */
    public String value()
    {
        return name();
    }

    /**
     * valueOf needs an exact, case-sensitive match. An unknown string throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static NamedInsured fromValue(String v)
    {
        return valueOf(v);
    }

}
