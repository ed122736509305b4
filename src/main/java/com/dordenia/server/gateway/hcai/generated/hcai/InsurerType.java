package com.dordenia.server.gateway.hcai.generated.hcai;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InsurerType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InsurerType", propOrder = {
  "ibcInsurerID",
  "insurerName",
  "insurerStatus",
  "branch"
})
public class InsurerType {

  // Kept as a String rather than a number, so the value is written exactly as it was set.
  @XmlElement(name = "IBCInsurerID", required = true)
  protected String ibcInsurerID;
  @XmlElement(name = "InsurerName", required = true)
  protected String insurerName;
  // Free text. No set of allowed statuses is enforced here.
  @XmlElement(name = "InsurerStatus", required = true)
  protected String insurerStatus;
  // Optional and repeatable, so an insurer may have no branches at all.
  @XmlElement(name = "Branch")
  protected List<BranchType> branch;

  /**
   * Gets the value of the ibcInsurerID property.
   * 
   */
  public String getIBCInsurerID() {
    return ibcInsurerID;
  }

  /**
   * Sets the value of the ibcInsurerID property.
   * 
   */
  public void setIBCInsurerID(String value) {
    this.ibcInsurerID = value;
  }

  /**
   * Gets the value of the insurerName property.
   * 
   */
  public String getInsurerName() {
    return insurerName;
  }

  /**
   * Sets the value of the insurerName property.
   * 
   */
  public void setInsurerName(String value) {
    this.insurerName = value;
  }

  /**
   * Gets the value of the insurerStatus property.
   * 
   */
  public String getInsurerStatus() {
    return insurerStatus;
  }

  /**
   * Sets the value of the insurerStatus property.
   * 
   */
  public void setInsurerStatus(String value) {
    this.insurerStatus = value;
  }

  /**
   * Gets the value of the branch property.
   * 
   * <p>This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the branch property.
   * 
   * <p>For example, to add a new item, do as follows:
   * <pre>
   *    getBranch().add(newItem);
   * </pre>
   * 
   * 
   * <p>Objects of the following type(s) are allowed in the list
   * {@link BranchType }
   * 
   * 
   */
  public List<BranchType> getBranch() {
    // Created on first access and never returned as null. With no setter, add or remove branches
    // through the returned list.
    if (branch == null) {
      branch = new ArrayList<BranchType>();
    }
    return this.branch;
  }

}
