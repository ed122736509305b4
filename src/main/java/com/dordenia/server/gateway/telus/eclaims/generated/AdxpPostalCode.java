/*
 * Binds the XML type adxp.postalCode to ADXP; @XmlRootElement lets a postalCode element be read or
 * written on its own, outside any enclosing document.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "adxp.postalCode")
@XmlRootElement(name = "postalCode")
public class AdxpPostalCode
    extends ADXP
    implements Serializable
{

    /**
     * A fixed value keeps Java serialization from deriving the version number from the class
     * structure.
     */
    private final static long serialVersionUID = 1L;

}
