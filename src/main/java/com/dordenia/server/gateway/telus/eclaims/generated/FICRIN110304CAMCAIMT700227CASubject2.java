package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_IN110304CA.MCAI_MT700227CA.Subject2 complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_IN110304CA.MCAI_MT700227CA.Subject2">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="financialTransactionProposal" type="{urn:hl7-org:v3}FICR_MT510401CA.FinancialTransactionProposal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_IN110304CA.MCAI_MT700227CA.Subject2", propOrder = {
    "financialTransactionProposal"
})
public class FICRIN110304CAMCAIMT700227CASubject2 {

    @XmlElement(required = true)
    protected FICRMT510401CAFinancialTransactionProposal financialTransactionProposal;

    /**
     * Gets the value of the financialTransactionProposal property.
     *
     * @return
     *     possible object is
     *     {@link FICRMT510401CAFinancialTransactionProposal }
     *
     */
    public FICRMT510401CAFinancialTransactionProposal getFinancialTransactionProposal() {
        return financialTransactionProposal;
    }

    /**
     * Sets the value of the financialTransactionProposal property.
     *
     * @param value
     *     allowed object is
     *     {@link FICRMT510401CAFinancialTransactionProposal }
     *
     */
    public void setFinancialTransactionProposal(FICRMT510401CAFinancialTransactionProposal value) {
        this.financialTransactionProposal = value;
    }

}
