package com.dordenia.server.gateway.telus.wsib.generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the Act.moodCode complex type.
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Act.moodCode")
public class ActMoodCode {

  /**
   * Every entry goes into one code attribute, separated by spaces, so an entry holding a space
   * splits into two when read back.
   */
  @XmlAttribute(name = "code")
  protected List<String> code;



  /**
   * Gets the value of the code property.
   * 
   * @return the live list of {@link String } codes
   * 
   */
  public List<String> getCode() {
    if ( code == null ) {
      code = new ArrayList<String>();
    }
    return code;
  }

}
