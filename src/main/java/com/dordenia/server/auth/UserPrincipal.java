package com.dordenia.server.auth;

import com.dordenia.remote.user.UserDBKey;

import java.security.InvalidParameterException;
import java.security.Principal;

/**
 * Class representing a principal that is a user 
 */
public class UserPrincipal implements Principal {

  /** Database key of the user represented by this principal. */
  private UserDBKey mUserKey;

  /**
   * Class construcotr.
   * @param key Database key of the user represented by this principal.
   */
  public UserPrincipal(UserDBKey key) {
	  // Null is refused so every other method can dereference the key unchecked.
	  if (key == null) {
	      throw (new InvalidParameterException("UserPrincipal key cannot be null"));
	    }
	    mUserKey = key;
  }
  
  /**
   * @see java.security.Principal#getName()
   */
  @Override
  public String getName() {
    // The name is the user key's ID as text; the key's own name appears only in toString.
    return(String.valueOf(mUserKey.getID()));
  }
  
  /**
   * Method to obtain the User database key represented by this principal.
   * @return The database key of the User 
   */
  public UserDBKey getUserKey() {
    return mUserKey;
  }
  
  /**
   * @see java.security.Principal#toString()
   */
  @Override
  public String toString() {
    return("UserPrincipal: " + getName() + " " + mUserKey.getName());
  }
    
  /**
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
      
    if (!(object instanceof UserPrincipal)) {
      return false;
    }
      
    UserPrincipal principal = (UserPrincipal) object;
      
    // Equality follows the key while hashCode uses the ID text, so equal keys must give equal IDs.
    return(mUserKey.equals(principal.mUserKey));
  }
  
  /**
   * @see java.security.Principal#hashCode()
   */
  @Override
  public int hashCode() {
    return getName().hashCode();
  }
}
