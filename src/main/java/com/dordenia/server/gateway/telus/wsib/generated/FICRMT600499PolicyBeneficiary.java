package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT600499.PolicyBeneficiary complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT600499.PolicyBeneficiary", propOrder = {
    "coveredParty"
})
public class FICRMT600499PolicyBeneficiary {

    @XmlElement(required = true)
    protected FICRMT600499CoveredPartyAsPatient coveredParty;

    /**
     * Gets the value of the coveredParty property.
     * 
     * @return
     *     possible object is
     *     {@link FICRMT600499CoveredPartyAsPatient }
     *     
     */
    public FICRMT600499CoveredPartyAsPatient getCoveredParty() {
        return coveredParty;
    }

    /**
     * Sets the value of the coveredParty property.
     * 
     * @param value
     *     allowed object is
     *     {@link FICRMT600499CoveredPartyAsPatient }
     *     
     */
    public void setCoveredParty(FICRMT600499CoveredPartyAsPatient value) {
        this.coveredParty = value;
    }

}
