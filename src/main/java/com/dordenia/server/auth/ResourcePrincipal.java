package com.dordenia.server.auth;

import com.dordenia.remote.resource.ResourceDBKey;

import java.security.InvalidParameterException;
import java.security.Principal;

/**
 * Class representing a principal that is a resource 
 */
public class ResourcePrincipal implements Principal {

  /** Database key of the resource represented by this principal. */
  private ResourceDBKey mResourceKey;

  /**
   * Class construcotr.
   * @param key Database key of the resource represented by this principal.
   */
  public ResourcePrincipal(ResourceDBKey key) {
	  // A null key is refused so every other method can use the key directly.
	  if (key == null) {
	      throw (new InvalidParameterException("ResourcePrincipal key cannot be null"));
	    }
	    mResourceKey = key;
  }
  
  /**
   * (non-Javadoc)
   * @see java.security.Principal#getName()
   */
  @Override
  public String getName() {
    // The name is the key's ID as text; the key's own name appears only in toString.
    return(String.valueOf(mResourceKey.getID()));
  }
  
  /**
   * Method to obtain the resource database key represented by this principal.
   * @return The database key of the Resource 
   */
  public ResourceDBKey getResourceKey() {
    return mResourceKey;
  }
  
  /**
   * (non-Javadoc)
   * @see java.security.Principal#toString()
   */
  @Override
  public String toString() {
    return("ResourcePrincipal: " + getName() + " " + mResourceKey.getName());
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
      
    if (!(object instanceof ResourcePrincipal)) {
      return false;
    }
      
    ResourcePrincipal principal = (ResourcePrincipal) object;
      
    // Equality follows the key while hashCode uses the ID text, so equal keys must report the same
    // ID.
    return(mResourceKey.equals(principal.mResourceKey));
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
