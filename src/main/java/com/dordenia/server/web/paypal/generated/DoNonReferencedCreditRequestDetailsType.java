package com.dordenia.server.web.paypal.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request details for a credit card refund.
 * 
 * 
 * <p>Java class for DoNonReferencedCreditRequestDetailsType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DoNonReferencedCreditRequestDetailsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Amount" type="{urn:ebay:apis:eBLBaseComponents}BasicAmountType"/>
 *         &lt;element name="NetAmount" type="{urn:ebay:apis:eBLBaseComponents}BasicAmountType" minOccurs="0"/>
 *         &lt;element name="TaxAmount" type="{urn:ebay:apis:eBLBaseComponents}BasicAmountType" minOccurs="0"/>
 *         &lt;element name="ShippingAmount" type="{urn:ebay:apis:eBLBaseComponents}BasicAmountType" minOccurs="0"/>
 *         &lt;element name="CreditCard" type="{urn:ebay:api:PayPalAPI}CreditCardDetailsType"/>
 *         &lt;element name="ReceiverEmail" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Comment" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DoNonReferencedCreditRequestDetailsType", namespace = "urn:ebay:apis:eBLBaseComponents", propOrder = {
    "amount",
    "netAmount",
    "taxAmount",
    "shippingAmount",
    "creditCard",
    "receiverEmail",
    "comment"
})
public class DoNonReferencedCreditRequestDetailsType {

    // Required by the schema, but nothing here enforces it. A null amount is just left out of the
    // marshalled XML, so set it before sending. Field names must match the propOrder list;
    // renaming one without updating propOrder makes JAXB context creation fail.
    @XmlElement(name = "Amount", required = true)
    protected BasicAmountType amount;
    // Optional. When null, no NetAmount element is written. Elements are always written in
    // propOrder sequence, which mirrors the schema sequence, so reordering fields alone does not
    // change the output.
    @XmlElement(name = "NetAmount")
    protected BasicAmountType netAmount;
    @XmlElement(name = "TaxAmount")
    protected BasicAmountType taxAmount;
    // Optional, like NetAmount and TaxAmount. The setters do not check that these parts add up to
    // Amount.
    @XmlElement(name = "ShippingAmount")
    protected BasicAmountType shippingAmount;
    // Required, like Amount. It is not validated on set, and a null card is silently omitted when
    // marshalled.
    @XmlElement(name = "CreditCard", required = true)
    protected CreditCardDetailsType creditCard;
    // Optional strings. Null leaves the element out, while an empty string writes an empty
    // element, so the two are not interchangeable.
    @XmlElement(name = "ReceiverEmail")
    protected String receiverEmail;
    @XmlElement(name = "Comment")
    protected String comment;

    /**
     * Gets the value of the amount property.
     * 
     * @return
     *     possible object is
     *     {@link BasicAmountType }
     *     
     */
    public BasicAmountType getAmount() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicAmountType }
     *     
     */
    public void setAmount(BasicAmountType value) {
        this.amount = value;
    }

    /**
     * Gets the value of the netAmount property.
     * 
     * @return
     *     possible object is
     *     {@link BasicAmountType }
     *     
     */
    public BasicAmountType getNetAmount() {
        return netAmount;
    }

    /**
     * Sets the value of the netAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicAmountType }
     *     
     */
    public void setNetAmount(BasicAmountType value) {
        this.netAmount = value;
    }

    /**
     * Gets the value of the taxAmount property.
     * 
     * @return
     *     possible object is
     *     {@link BasicAmountType }
     *     
     */
    public BasicAmountType getTaxAmount() {
        return taxAmount;
    }

    /**
     * Sets the value of the taxAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicAmountType }
     *     
     */
    public void setTaxAmount(BasicAmountType value) {
        this.taxAmount = value;
    }

    /**
     * Gets the value of the shippingAmount property.
     * 
     * @return
     *     possible object is
     *     {@link BasicAmountType }
     *     
     */
    public BasicAmountType getShippingAmount() {
        return shippingAmount;
    }

    /**
     * Sets the value of the shippingAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicAmountType }
     *     
     */
    public void setShippingAmount(BasicAmountType value) {
        this.shippingAmount = value;
    }

    /**
     * Gets the value of the creditCard property.
     * 
     * @return
     *     possible object is
     *     {@link CreditCardDetailsType }
     *     
     */
    public CreditCardDetailsType getCreditCard() {
        return creditCard;
    }

    /**
     * Sets the value of the creditCard property.
     * 
     * @param value
     *     allowed object is
     *     {@link CreditCardDetailsType }
     *     
     */
    public void setCreditCard(CreditCardDetailsType value) {
        this.creditCard = value;
    }

    /**
     * Gets the value of the receiverEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReceiverEmail() {
        return receiverEmail;
    }

    /**
     * Sets the value of the receiverEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReceiverEmail(String value) {
        this.receiverEmail = value;
    }

    /**
     * Gets the value of the comment property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getComment() {
        return comment;
    }

    /**
     * Sets the value of the comment property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setComment(String value) {
        this.comment = value;
    }

}
