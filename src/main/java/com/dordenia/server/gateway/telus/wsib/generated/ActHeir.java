package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the ActHeir complex type, a specialization of {@link Act}.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActHeir")
public class ActHeir
    extends Act
{

}
