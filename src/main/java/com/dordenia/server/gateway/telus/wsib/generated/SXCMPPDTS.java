/*
 * Binds the SXCM_PPD_TS XML type as a PPDTS subclass that adds no fields.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SXCM_PPD_TS complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SXCM_PPD_TS")
@XmlSeeAlso({
    // Registers both listed subtypes with JAXB whenever this class is bound, so they can be read
    // and written as well.
    IVLPPDTS.class,
    PIVLPPDTS.class
})
public class SXCMPPDTS
    extends PPDTS
{


}
