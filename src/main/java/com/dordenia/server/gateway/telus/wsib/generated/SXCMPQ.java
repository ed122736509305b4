/*
 * Binds the SXCM_PQ XML type as a PQ subclass that adds no fields.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SXCM_PQ complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SXCM_PQ")
@XmlSeeAlso({
    // This makes JAXB bind IVLPQ as well whenever this class is in a context.
    IVLPQ.class
})
public class SXCMPQ
    extends PQ
{


}
