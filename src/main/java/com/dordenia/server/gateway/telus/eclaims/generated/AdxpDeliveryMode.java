/*
 * Binds the XML type adxp.deliveryMode as a plain ADXP subclass with no own fields.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "adxp.deliveryMode")
public class AdxpDeliveryMode
    extends ADXP
{


}
