/*
 * Maps the XML type ANYNonNull onto ANY without adding fields, so it carries only the inherited
 * nullFlavor and specializationType attributes.
 */
package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ANYNonNull")
@XmlSeeAlso({
    // Listing BN here makes a JAXB context built from this class also bind BN.
    BN.class
})
public class ANYNonNull
    extends ANY
{


}
