package com.dordenia.server.auth;

import java.security.InvalidParameterException;
import java.security.Principal;

/**
 * Class representing some Basic principal - a name or profile or sort
 */
public class BasicPrincipal implements Principal {

  /** User Profile (Role) of this principal. */
  private String mName;
  
  /** Clinic location to which this principal is bound. */
  private int mClinicLocationID;

  /**
   * Class construcotr.
   * @param name Name of the user profile (role) represented by this principal.
   * @param clinicLocationID The clinic location this user profile is assigned to.
   */
  public BasicPrincipal(String name, int clinicLocationID) {
    // Null is rejected so equals, hashCode and toString never see a null name.
    if (name == null) {
      throw (new InvalidParameterException("BasicPrincipal name cannot be null"));
    }
    mName = name;
    mClinicLocationID = clinicLocationID;
  }
  
  /**
   * Class construcotr.
   * @param name Name of the user profile (role) represented by this principal.
   */
  public BasicPrincipal(String name) {
    // Without a location the principal gets -1, the same value ItemPermission uses for
    // ALL_CLINIC_LOCATIONS_ID.
    this(name, -1);
  }
  
  /**
   * (non-Javadoc)
   * @see java.security.Principal#getName()
   */
  @Override
  public String getName() {
    return mName;
  }
  
  /**
   * Method to obtain the Clinic Location to which this principal is bound. 
   * @return The ID of the clinic location this user profile (EMR role) is assigned to.
   */
  public int getClinicLocationID() {
    return mClinicLocationID;
  }
  
  /**
   * (non-Javadoc)
   * @see java.security.Principal#toString()
   */
  @Override
  public String toString() {
    return("BasicPrincipal: " + mName + " at location ID " + mClinicLocationID);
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
      
    if (!(object instanceof BasicPrincipal)) {
      return false;
    }
      
    BasicPrincipal principal = (BasicPrincipal) object;
      
    // Equal only when both name and location ID match; the same name at two locations makes two
    // distinct principals.
    if (!getName().equals(principal.getName())) {
      return false;
    }
    if (mClinicLocationID == principal.getClinicLocationID()) {
      return true;
    }
    return false;
  }
  
  /**
   * (non-Javadoc)
   * @see java.security.Principal#hashCode()
   */
  @Override
  public int hashCode() {
	  // Hashes the same two fields equals compares, so equal principals hash alike; name "clerk"
	  // at location 3 hashes the text "clerkL3".
	  StringBuilder buf = new StringBuilder();
	  buf.append(mName).append('L').append(mClinicLocationID);
	  return (buf.toString().hashCode());
  }
}
