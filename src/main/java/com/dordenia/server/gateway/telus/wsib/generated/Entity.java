/*
 * Maps the schema type Entity as a subclass of InfrastructureRoot that adds no fields of its own.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Entity complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Entity")
@XmlSeeAlso({
    // Listing these four subclasses makes any JAXB context built for Entity bind them as well.
    Organization.class,
    Place.class,
    LivingSubject.class,
    ManufacturedMaterial.class
})
public class Entity
    extends InfrastructureRoot
{


}
