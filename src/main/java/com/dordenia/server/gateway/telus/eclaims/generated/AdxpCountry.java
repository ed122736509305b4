/*
 * Binds the XML type adxp.country to ADXP, and its @XmlRootElement lets it be marshalled or
 * unmarshalled directly as a top-level country element.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "adxp.country")
@XmlRootElement(name = "country")
public class AdxpCountry
    extends ADXP
    implements Serializable
{

    /**
     * A fixed value makes Java serialization compare this number instead of a hash computed from
     * the class shape.
     */
    private final static long serialVersionUID = 1L;

}
