/*
 * Binds the XML type adxp.houseNumber; everything it maps comes from ADXP.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "adxp.houseNumber")
public class AdxpHouseNumber
    extends ADXP
{


}
