/*
 * Empty JAXB binding for the XML complex type InfrastructureRoot, mapped by field access but
 * declaring no fields.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InfrastructureRoot complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InfrastructureRoot")
@XmlSeeAlso({
    // A JAXB context built from this class also binds each listed class, so their instances can be
    // read and written here.
    Act.class,
    ActRelationship.class,
    Participation.class,
    Role.class,
    Entity.class,
    Transmission.class,
    CommunicationFunction.class,
    AttentionLine.class,
    Acknowledgement.class,
    QueryEvent.class,
    SortControl.class,
    SelectionExpression.class,
    Parameter.class
})
public class InfrastructureRoot {


}
