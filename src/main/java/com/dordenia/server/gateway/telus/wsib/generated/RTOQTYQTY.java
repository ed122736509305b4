/*
 * Binds the RTO_QTY_QTY XML type as a QTY subclass that declares no fields of its own.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RTO_QTY_QTY complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RTO_QTY_QTY")
@XmlSeeAlso({
    // This makes JAXB also bind the RTO subtype.
    RTO.class
})
public class RTOQTYQTY
    extends QTY
{


}
