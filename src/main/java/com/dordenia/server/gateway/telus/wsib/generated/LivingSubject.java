/*
 * Empty JAXB binding for complex type LivingSubject, adding no fields to Entity.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LivingSubject complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LivingSubject")
@XmlSeeAlso({
    // Makes a JAXB context built from this class also bind Person.
    Person.class
})
public class LivingSubject
    extends Entity
{


}
