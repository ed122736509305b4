/*
 * Maps XML codes to constants; each constant's XML text equals its Java name.
 */
package com.dordenia.server.gateway.telus.wsib.generated;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for the ActEncounterAccommodationCode enumeration type.
 * 
 */

@XmlType(name = "ActEncounterAccommodationCode")
@XmlEnum
public enum ActEncounterAccommodationCode {

  I, P, SP, S, W;

  public String value() {
    return name();
  }

  /**
   * Unmatched text throws IllegalArgumentException; null throws NullPointerException.
   */
  public static ActEncounterAccommodationCode fromValue( String v ) {
    return valueOf( v );
  }

}
