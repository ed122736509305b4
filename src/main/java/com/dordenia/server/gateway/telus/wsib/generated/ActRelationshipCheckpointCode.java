package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the ActRelationship.checkpointCode complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActRelationship.checkpointCode")
public class ActRelationshipCheckpointCode {

  /**
   * The code attribute is read and written through ActRelationshipCheckpoint rather than as raw
   * text, so only values that type maps can be held here.
   */
  @XmlAttribute(name = "code")
  protected ActRelationshipCheckpoint code;



  /**
   * Gets the value of the code property.
   * 
   * @return possible object is {@link ActRelationshipCheckpoint }
   * 
   */
  public ActRelationshipCheckpoint getCode() {
    return code;
  }



  /**
   * Sets the value of the code property.
   * 
   * @param value
   *          allowed object is {@link ActRelationshipCheckpoint }
   * 
   */
  public void setCode( ActRelationshipCheckpoint value ) {
    // Null leaves the code attribute out of the written XML.
    this.code = value;
  }

}
