package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * abstract data type; should not appear in instances, only exists to factor out commonality.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ANY")
@XmlSeeAlso({
    // Abstract root of these data types. The subclasses are listed so a context built from ANY
    // also knows them and can resolve xsi:type when reading.
    SLISTPQ.class,
    SLISTTS.class,
    AD.class,
    BL.class,
    II.class,
    EN.class,
    BIN.class,
    GLISTTS.class,
    URL.class,
    CD.class,
    QTY.class,
    GLISTPQ.class
})
public abstract class ANY {

    // Null means no nullFlavor attribute is written.
    @XmlAttribute(name = "nullFlavor")
    protected CsNullFlavor nullFlavor;

    /**
     * Gets the value of the nullFlavor property.
     * 
     * @return
     *     possible object is
     *     {@link CsNullFlavor }
     *     
     */
    public CsNullFlavor getNullFlavor() {
        return nullFlavor;
    }

    /**
     * Sets the value of the nullFlavor property.
     * 
     * @param value
     *     allowed object is
     *     {@link CsNullFlavor }
     *     
     */
    public void setNullFlavor(CsNullFlavor value) {
        this.nullFlavor = value;
    }

}
