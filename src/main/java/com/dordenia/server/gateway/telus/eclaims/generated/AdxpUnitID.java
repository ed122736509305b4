/*
 * Binds the XML type adxp.unitID to ADXP with no fields of its own.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "adxp.unitID")
public class AdxpUnitID
    extends ADXP
{


}
