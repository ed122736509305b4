/*
 * JAXB binding for the working list's ownershipLevelCode type; it adds no fields to those it
 * inherits.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkingList.ownershipLevelCode")
public class WorkingListOwnershipLevelCode
    extends CE
{


}
