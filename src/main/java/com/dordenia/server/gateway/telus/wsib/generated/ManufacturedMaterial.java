/*
 * Binds the ManufacturedMaterial XML type for JAXB; it adds nothing to Entity and serves as the
 * shared base that Container and Device extend.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ManufacturedMaterial complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ManufacturedMaterial")
@XmlSeeAlso({
    // Listing the subclasses here makes JAXB bind them whenever this class is bound, so elements
    // typed as either subtype unmarshal into it.
    Container.class,
    Device.class
})
public class ManufacturedMaterial
    extends Entity
{


}
