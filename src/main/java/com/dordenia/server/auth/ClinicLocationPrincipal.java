package com.dordenia.server.auth;

import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.security.InvalidParameterException;
import java.security.Principal;

/**
 * Class representing a principal that is a clinic location 
 */
public class ClinicLocationPrincipal implements Principal {

  /** Database key of the clinic location represented by this principal. */
  private ClinicLocationDBKey mClinicLocationKey;

  /**
   * Class construcotr.
   * @param key Database key of the clinic location represented by this principal.
   */
  public ClinicLocationPrincipal(ClinicLocationDBKey key) {
	  // Rejected here so getName, toString, equals and hashCode can dereference the key without a
	  // check.
	  if (key == null) {
	      throw (new InvalidParameterException("ClinicLocationPrincipal key cannot be null"));
	    }
	    mClinicLocationKey = key;
  }
  
  /**
   * (non-Javadoc)
   * @see java.security.Principal#getName()
   */
  @Override
  public String getName() {
    // The name is the key's ID as text; the key's own name appears only in toString.
    return(String.valueOf(mClinicLocationKey.getID()));
  }
  
  /**
   * Method to obtain the clinic location database key represented by this principal.
   * @return The database key of the ClinicLocation 
   */
  public ClinicLocationDBKey getResourceKey() {
    return mClinicLocationKey;
  }
  
  /**
   * (non-Javadoc)
   * @see java.security.Principal#toString()
   */
  @Override
  public String toString() {
    return("ClinicLocationPrincipal: " + getName() + " " + mClinicLocationKey.getName());
  }
    
  /**
   * (non-Javadoc)
   * @see java.security.Principal#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (object == this) {
      return true;
    }
      
    if (!(object instanceof ClinicLocationPrincipal)) {
      return false;
    }
      
    ClinicLocationPrincipal principal = (ClinicLocationPrincipal) object;
      
    // Equality is delegated to the key while hashCode uses the ID text, so equal keys must report
    // equal IDs for hashed collections to work.
    return(mClinicLocationKey.equals(principal.mClinicLocationKey));
  }
  
  /**
   * (non-Javadoc)
   * @see java.security.Principal#hashCode()
   */
  @Override
  public int hashCode() {
    return getName().hashCode();
  }
}
