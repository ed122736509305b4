package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InsurerTotalsType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InsurerTotalsType", propOrder = {
  "moh",
  "otherInsurers",
  "gst",
  "pst",
  "autoInsurerTotal"
})
public class InsurerTotalsType {

  // All five totals are required and are written in propOrder order, whatever order the fields are
  // declared in. The setters accept null, and nothing in this class checks it.
  @XmlElement(name = "MOH", required = true)
  protected ProposedApprovedType moh;
  @XmlElement(name = "OtherInsurers", required = true)
  protected ProposedApprovedType otherInsurers;
  @XmlElement(name = "GST", required = true)
  protected ProposedApprovedType gst;
  @XmlElement(name = "PST", required = true)
  protected ProposedApprovedType pst;
  // Unlike the four fields above, this one is a BasicProposedApprovedType. A ProposedApprovedType
  // value cannot be assigned here without conversion.
  @XmlElement(name = "AutoInsurerTotal", required = true)
  protected BasicProposedApprovedType autoInsurerTotal;

  /**
   * Gets the value of the moh property.
   * 
   * @return
   *     possible object is
   *     {@link ProposedApprovedType }
   *     
   */
  public ProposedApprovedType getMOH() {
    // The upper-case getter names do not affect the XML. With FIELD access the element name comes
    // from the field annotation, so renaming a method leaves the output unchanged.
    return moh;
  }

  /**
   * Sets the value of the moh property.
   * 
   * @param value
   *     allowed object is
   *     {@link ProposedApprovedType }
   *     
   */
  public void setMOH(ProposedApprovedType value) {
    this.moh = value;
  }

  /**
   * Gets the value of the otherInsurers property.
   * 
   * @return
   *     possible object is
   *     {@link ProposedApprovedType }
   *     
   */
  public ProposedApprovedType getOtherInsurers() {
    return otherInsurers;
  }

  /**
   * Sets the value of the otherInsurers property.
   * 
   * @param value
   *     allowed object is
   *     {@link ProposedApprovedType }
   *     
   */
  public void setOtherInsurers(ProposedApprovedType value) {
    this.otherInsurers = value;
  }

  /**
   * Gets the value of the gst property.
   * 
   * @return
   *     possible object is
   *     {@link ProposedApprovedType }
   *     
   */
  public ProposedApprovedType getGST() {
    return gst;
  }

  /**
   * Sets the value of the gst property.
   * 
   * @param value
   *     allowed object is
   *     {@link ProposedApprovedType }
   *     
   */
  public void setGST(ProposedApprovedType value) {
    this.gst = value;
  }

  /**
   * Gets the value of the pst property.
   * 
   * @return
   *     possible object is
   *     {@link ProposedApprovedType }
   *     
   */
  public ProposedApprovedType getPST() {
    return pst;
  }

  /**
   * Sets the value of the pst property.
   * 
   * @param value
   *     allowed object is
   *     {@link ProposedApprovedType }
   *     
   */
  public void setPST(ProposedApprovedType value) {
    this.pst = value;
  }

  /**
   * Gets the value of the autoInsurerTotal property.
   * 
   * @return
   *     possible object is
   *     {@link BasicProposedApprovedType }
   *     
   */
  public BasicProposedApprovedType getAutoInsurerTotal() {
    return autoInsurerTotal;
  }

  /**
   * Sets the value of the autoInsurerTotal property.
   * 
   * @param value
   *     allowed object is
   *     {@link BasicProposedApprovedType }
   *     
   */
  public void setAutoInsurerTotal(BasicProposedApprovedType value) {
    this.autoInsurerTotal = value;
  }

}
