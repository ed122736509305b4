package com.dordenia.server.gateway.telus.eclaims.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FICR_MT610401CA.Credit complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="FICR_MT610401CA.Credit">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="account" type="{urn:hl7-org:v3}COCT_MT110200CA.Account"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FICR_MT610401CA.Credit", propOrder = {
    "account"
})
public class FICRMT610401CACredit {

    @XmlElement(required = true)
    protected COCTMT110200CAAccount account;

    /**
     * Gets the value of the account property.
     *
     * @return
     *     possible object is
     *     {@link COCTMT110200CAAccount }
     *
     */
    public COCTMT110200CAAccount getAccount() {
        return account;
    }

    /**
     * Sets the value of the account property.
     *
     * @param value
     *     allowed object is
     *     {@link COCTMT110200CAAccount }
     *
     */
    public void setAccount(COCTMT110200CAAccount value) {
        this.account = value;
    }

}
