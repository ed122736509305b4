/*
 * Binds this XML enumeration's three codes to constants whose XML text equals their names.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the ActMoodProposal enumeration type.
 * 
 */

@XmlType(name = "ActMoodProposal")
@XmlEnum
public enum ActMoodProposal {

  PRP, RMD, ORD;

  public String value() {
    return name();
  }

  /**
   * Matching is case-sensitive; unknown text throws IllegalArgumentException.
   */
  public static ActMoodProposal fromValue( String v ) {
    return valueOf( v );
  }

}
