/*
 * Binds the XML type CE as a CD subclass that adds no fields, so its XML shape is CD's.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CE")
@XmlSeeAlso({
    // Naming CV, HXITCE and EIVLEvent here brings them into any JAXB context built from CE, so
    // those subtypes can be recognised through xsi:type.
    CV.class,
    HXITCE.class,
    EIVLEvent.class
})
public class CE
    extends CD
{


}
