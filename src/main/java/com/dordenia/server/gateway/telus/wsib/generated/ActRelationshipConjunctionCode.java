package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the ActRelationship.conjunctionCode complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActRelationship.conjunctionCode")
public class ActRelationshipConjunctionCode {

  /**
   * The code attribute text is converted through RelationshipConjunction when read, not kept as a
   * raw String.
   */
  @XmlAttribute(name = "code")
  protected RelationshipConjunction code;



  /**
   * Gets the value of the code property.
   * 
   * @return possible object is {@link RelationshipConjunction }
   * 
   */
  public RelationshipConjunction getCode() {
    return code;
  }



  /**
   * Sets the value of the code property.
   * 
   * @param value
   *          allowed object is {@link RelationshipConjunction }
   * 
   */
  public void setCode( RelationshipConjunction value ) {
    // Null leaves the code attribute out of the written element.
    this.code = value;
  }

}
