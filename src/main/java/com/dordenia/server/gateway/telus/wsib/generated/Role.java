/*
 * Binds the Role XML type as an InfrastructureRoot subclass that declares no fields.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Role complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Role")
@XmlSeeAlso({
    // Listed so that a JAXB context built from Role also knows these three subtypes.
    Access.class,
    Patient.class,
    RoleHeir.class
})
public class Role
    extends InfrastructureRoot
{


}
