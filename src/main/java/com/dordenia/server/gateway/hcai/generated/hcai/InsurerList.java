package com.dordenia.server.gateway.hcai.generated.hcai;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
  "insurer",
  "additionalElements"
})
@XmlRootElement(name = "InsurerList")
public class InsurerList {

  // Marked required, but the list starts null. A null or empty list marshals with no Insurer
  // elements, so at least one must be added for the output to satisfy the schema.
  @XmlElement(name = "Insurer", required = true)
  protected List<InsurerType> insurer;
  // Typed as Object, so any value set here must be of a class the JAXB context knows, or
  // marshalling fails.
  @XmlElement(name = "AdditionalElements")
  protected Object additionalElements;

  /**
   * Gets the value of the insurer property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the insurer property.
   * 
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getInsurer().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list
   * {@link InsurerType }
   * 
   * 
   */
  public List<InsurerType> getInsurer() {
    // Created on first access and never returned as null. Fill it through this getter, as there is
    // no setter.
    if (insurer == null) {
      insurer = new ArrayList<InsurerType>();
    }
    return this.insurer;
  }

  /**
   * Gets the value of the additionalElements property.
   * 
   * @return
   *     possible object is
   *     {@link Object }
   *     
   */
  public Object getAdditionalElements() {
    return additionalElements;
  }

  /**
   * Sets the value of the additionalElements property.
   * 
   * @param value
   *     allowed object is
   *     {@link Object }
   *     
   */
  public void setAdditionalElements(Object value) {
    this.additionalElements = value;
  }

}
