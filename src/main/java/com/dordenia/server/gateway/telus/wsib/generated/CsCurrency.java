package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for cs_Currency.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="cs_Currency">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ARS"/>
 *     &lt;enumeration value="AUD"/>
 *     &lt;enumeration value="ATS"/>
 *     &lt;enumeration value="BEF"/>
 *     &lt;enumeration value="BRL"/>
 *     &lt;enumeration value="CAD"/>
 *     &lt;enumeration value="CLF"/>
 *     &lt;enumeration value="CNY"/>
 *     &lt;enumeration value="CUP"/>
 *     &lt;enumeration value="EUR"/>
 *     &lt;enumeration value="XEU"/>
 *     &lt;enumeration value="FIM"/>
 *     &lt;enumeration value="FRF"/>
 *     &lt;enumeration value="DEM"/>
 *     &lt;enumeration value="INR"/>
 *     &lt;enumeration value="ILS"/>
 *     &lt;enumeration value="JPY"/>
 *     &lt;enumeration value="KRW"/>
 *     &lt;enumeration value="LUF"/>
 *     &lt;enumeration value="MXN"/>
 *     &lt;enumeration value="NLG"/>
 *     &lt;enumeration value="NZD"/>
 *     &lt;enumeration value="NOK"/>
 *     &lt;enumeration value="PHP"/>
 *     &lt;enumeration value="RUR"/>
 *     &lt;enumeration value="SGD"/>
 *     &lt;enumeration value="ZAR"/>
 *     &lt;enumeration value="ESP"/>
 *     &lt;enumeration value="SEK"/>
 *     &lt;enumeration value="CHF"/>
 *     &lt;enumeration value="THB"/>
 *     &lt;enumeration value="TWD"/>
 *     &lt;enumeration value="TRL"/>
 *     &lt;enumeration value="GBP"/>
 *     &lt;enumeration value="USD"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "cs_Currency")
@XmlEnum
public enum CsCurrency {


    /**
     * Argentine peso
     * 
     */
    ARS,

    /**
     * Australian dollar
     * 
     */
    AUD,

    /**
     * Austrian schilling
     * 
     */
    ATS,

    /**
     * Belgian franc
     * 
     */
    BEF,

    /**
     * Brazilian real
     * 
     */
    BRL,

    /**
     * Canadian dollar
     * 
     */
    CAD,

    /**
     * Unidad de Fomento
     * 
     */
    CLF,

    /**
     * Yuan renminbi
     * 
     */
    CNY,

    /**
     * Cuban peso
     * 
     */
    CUP,

    /**
     * Euro
     * 
     */
    EUR,

    /**
     * European Currency Unit
     * 
     */
    XEU,

    /**
     * Finnish markka
     * 
     */
    FIM,

    /**
     * French franc
     * 
     */
    FRF,

    /**
     * Deutsche mark
     * 
     */
    DEM,

    /**
     * Indian rupee
     * 
     */
    INR,

    /**
     * Israeli sheqel
     * 
     */
    ILS,

    /**
     * Japanese yen
     * 
     */
    JPY,

    /**
     * Won
     * 
     */
    KRW,

    /**
     * Luxembourg franc
     * 
     */
    LUF,

    /**
     * Mexican peso
     * 
     */
    MXN,

    /**
     * Netherlands guilder
     * 
     */
    NLG,

    /**
     * New Zealand dollar
     * 
     */
    NZD,

    /**
     * Norwegian krone
     * 
     */
    NOK,

    /**
     * Philippine peso
     * 
     */
    PHP,

    /**
     * Russian rouble
     * 
     */
    RUR,

    /**
     * Singapore dollar
     * 
     */
    SGD,

    /**
     * South African rand
     * 
     */
    ZAR,

    /**
     * Spanish peseta
     * 
     */
    ESP,

    /**
     * Swedish krona/kronor
     * 
     */
    SEK,

    /**
     * Swiss franc
     * 
     */
    CHF,

    /**
     * Baht
     * 
     */
    THB,

    /**
     * New Taiwan dollar
     * 
     */
    TWD,

    /**
     * Turkish lira
     * 
     */
    TRL,

    /**
     * Pound sterling
     * 
     */
    GBP,

    /**
     * US dollar
     * 
     */
    USD;

    /**
     * Each constant name is the three-letter currency code as it appears in XML. The declaration
     * order is not alphabetical (ATS follows AUD, XEU follows EUR), so ordinal() and compareTo do
     * not sort by code.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf matches the exact upper-case code. fromValue("cad") throws IllegalArgumentException,
     * while fromValue("CAD") returns CAD. Null throws NullPointerException.
     */
    public static CsCurrency fromValue(String v) {
        return valueOf(v);
    }

}
