package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * The character string data type stands for text data, primarily intended for machine processing.
 * 
 * <p>Java class for ST complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ST")
@XmlSeeAlso({
    ADXP.class,
    ENXP.class,
    ONXP.class,
    PNXP.class,
    SC.class
})
public class ST
    extends ED
{


}
