package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for HeaderType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderType", propOrder = {
  "policyNumber",
  "claimNumber",
  "dateOfAccident"
})
public class HeaderType {

  // Optional, like claimNumber. A null value means the element is omitted, not written empty.
  @XmlElement(name = "PolicyNumber")
  protected String policyNumber;
  @XmlElement(name = "ClaimNumber")
  protected String claimNumber;
  // Required and mapped to xs:date, so only the calendar date and an optional timezone are
  // written. The setter does not reject null.
  @XmlElement(name = "DateOfAccident", required = true)
  @XmlSchemaType(name = "date")
  protected XMLGregorianCalendar dateOfAccident;

  /**
   * Gets the value of the policyNumber property.
   * 
   */
  public String getPolicyNumber() {
    return policyNumber;
  }

  /**
   * Sets the value of the policyNumber property.
   * 
   */
  public void setPolicyNumber(String value) {
    this.policyNumber = value;
  }

  /**
   * Gets the value of the claimNumber property.
   * 
   */
  public String getClaimNumber() {
    return claimNumber;
  }

  /**
   * Sets the value of the claimNumber property.
   * 
   */
  public void setClaimNumber(String value) {
    this.claimNumber = value;
  }

  /**
   * Gets the value of the dateOfAccident property.
   * 
   * @return
   *     possible object is
   *     {@link XMLGregorianCalendar }
   *     
   */
  public XMLGregorianCalendar getDateOfAccident() {
    return dateOfAccident;
  }

  /**
   * Sets the value of the dateOfAccident property.
   * 
   * @param value
   *     allowed object is
   *     {@link XMLGregorianCalendar }
   *     
   */
  public void setDateOfAccident(XMLGregorianCalendar value) {
    this.dateOfAccident = value;
  }

}
