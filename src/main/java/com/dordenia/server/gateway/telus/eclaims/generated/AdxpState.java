/*
 * Binds the XML type adxp.state to ADXP, and @XmlRootElement makes a standalone state element
 * marshallable and unmarshallable.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "adxp.state")
@XmlRootElement(name = "state")
public class AdxpState
    extends ADXP
    implements Serializable
{

    /**
     * Java serialization checks this fixed number rather than a computed class hash when reading
     * objects back.
     */
    private final static long serialVersionUID = 1L;

}
