package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Only ownershipLevelCode is added on top of Act. Inherited properties are ordered by the
 * superclass mapping and are written before this one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WorkingList", propOrder = {
    "ownershipLevelCode"
})
public class WorkingList
    extends Act
{

    protected WorkingListOwnershipLevelCode ownershipLevelCode;

    /**
     * Gets the value of the ownershipLevelCode property.
     * 
     * @return
     *     possible object is
     *     {@link WorkingListOwnershipLevelCode }
     *     
     */
    public WorkingListOwnershipLevelCode getOwnershipLevelCode() {
        return ownershipLevelCode;
    }

    /**
     * Sets the value of the ownershipLevelCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link WorkingListOwnershipLevelCode }
     *     
     */
    public void setOwnershipLevelCode(WorkingListOwnershipLevelCode value) {
        this.ownershipLevelCode = value;
    }

}
