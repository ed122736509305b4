package com.dordenia.server.gateway.hcai.generated.hcai;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InsurerSignatureType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InsurerSignatureType", propOrder = {
  "applicantSignatureWaived"
})
public class InsurerSignatureType {

  // Plain String. It is required by the mapping, but the setter accepts any text or null, and no
  // allowed values are checked here.
  @XmlElement(name = "ApplicantSignatureWaived", required = true)
  protected String applicantSignatureWaived;

  /**
   * Gets the value of the applicantSignatureWaived property.
   * 
   */
  public String getApplicantSignatureWaived() {
    return applicantSignatureWaived;
  }

  /**
   * Sets the value of the applicantSignatureWaived property.
   * 
   */
  public void setApplicantSignatureWaived(String value) {
    this.applicantSignatureWaived = value;
  }

}
