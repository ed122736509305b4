package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Financial account
 * 
 * <p>Java class for Account complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Account">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:hl7-org:v3}Act">
 *       &lt;sequence maxOccurs="unbounded" minOccurs="0">
 *         &lt;element name="name" type="{urn:hl7-org:v3}ST" minOccurs="0"/>
 *         &lt;element name="balanceAmt" type="{urn:hl7-org:v3}MO" minOccurs="0"/>
 *         &lt;element name="currencyCode" type="{urn:hl7-org:v3}CE" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Account", propOrder = {
    "name",
    "balanceAmt",
    "currencyCode"
})
public class Account
    extends Act
{

    // Written in propOrder order: name, balanceAmt, currencyCode. Field names must stay equal to
    // those entries. Each property is optional, and null omits its element.
    protected ST name;
    protected MO balanceAmt;
    // Typed as AccountCurrencyCode rather than plain CE so the schema type name
    // Account.currencyCode is kept. That class adds no members to CE.
    protected AccountCurrencyCode currencyCode;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link ST }
     *     
     */
    public ST getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link ST }
     *     
     */
    public void setName(ST value) {
        this.name = value;
    }

    /**
     * Gets the value of the balanceAmt property.
     * 
     * @return
     *     possible object is
     *     {@link MO }
     *     
     */
    public MO getBalanceAmt() {
        return balanceAmt;
    }

    /**
     * Sets the value of the balanceAmt property.
     * 
     * @param value
     *     allowed object is
     *     {@link MO }
     *     
     */
    public void setBalanceAmt(MO value) {
        this.balanceAmt = value;
    }

    /**
     * Gets the value of the currencyCode property.
     * 
     * @return
     *     possible object is
     *     {@link AccountCurrencyCode }
     *     
     */
    public AccountCurrencyCode getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Sets the value of the currencyCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link AccountCurrencyCode }
     *     
     */
    public void setCurrencyCode(AccountCurrencyCode value) {
        this.currencyCode = value;
    }

}
