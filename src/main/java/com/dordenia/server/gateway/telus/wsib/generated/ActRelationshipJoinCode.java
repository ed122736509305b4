package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the ActRelationship.joinCode complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActRelationship.joinCode")
public class ActRelationshipJoinCode {

  /**
   * The attribute text is held as an ActRelationshipJoin, not a String, both when read and when
   * written.
   */
  @XmlAttribute(name = "code")
  protected ActRelationshipJoin code;



  /**
   * Gets the value of the code property.
   * 
   * @return possible object is {@link ActRelationshipJoin }
   * 
   */
  public ActRelationshipJoin getCode() {
    return code;
  }



  /**
   * Sets the value of the code property.
   * 
   * @param value
   *          allowed object is {@link ActRelationshipJoin }
   * 
   */
  public void setCode( ActRelationshipJoin value ) {
    // Null omits the code attribute when written.
    this.code = value;
  }

}
