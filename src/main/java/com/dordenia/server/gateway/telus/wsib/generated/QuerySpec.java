/*
 * Binds the QuerySpec XML type as a subclass of QueryEvent that adds no fields of its own.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QuerySpec complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuerySpec")
@XmlSeeAlso({
    // Listing both subclasses makes a JAXB context built from QuerySpec also bind them.
    QueryByParameter.class,
    QueryBySelection.class
})
public class QuerySpec
    extends QueryEvent
{


}
