/*
 * Holds a user key together with display and status data: names, active flag, expiry, last logon
 * and logoff times, and optional user type, resource and location keys. The inherited ID and name
 * come from the UserDBKey constructors, and getFullName turns the stored names into a display
 * string, falling back to the key's name when no last name is set.
 */
package com.dordenia.remote.user;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.StringUtilities;

import java.util.Date;

/**
 * Extensions to UserDBKey to include extra fields
 */
public class UserExtendedDBKey extends UserDBKey
{
  static final long serialVersionUID = 0;

  private boolean mActive;

  private Date mExpiryDate;
  
  private UserTypeDBKey mUserTypeKey;

  private ClinicLocationDBKey mUserLocationKey;
  
  private ResourceDBKey mResourceKey;

  private Date mLastLogonDate;
  
  private Date mLastLogoffDate;
  
  private boolean mInternalUser;
  
  /**
   * Used by getFullName and the plain accessors; a blank last name makes getFullName ignore the
   * first name entirely.
   */
  private String mLastName;
  private String mFirstName;


  public UserExtendedDBKey(int id, String name, String firstName,
		  									 String lastName, boolean active, Date expiryDate, 
		  									 Date lastLogonDate, Date lastLogoffDate,
		  									 boolean isInternalUser)
  {
    super(id, name);
    mFirstName = firstName;
    mLastName = lastName;
    mActive = active;
    mExpiryDate = expiryDate;
    // This constructor sets the type and location keys to null and never assigns mResourceKey,
    // which keeps its default null.
    mUserTypeKey = null;
    mUserLocationKey = null;
    mLastLogonDate = lastLogonDate;
    mLastLogoffDate = lastLogoffDate;
    mInternalUser = isInternalUser;
  }
  
  
  public UserExtendedDBKey(int id, String name, String firstName,
	 									 String lastName, boolean active, Date expiryDate,
	 									 UserTypeDBKey userTypeKey, 
	 									 ResourceDBKey resourceKey,
	 									 ClinicLocationDBKey userLocationKey, 
	 									 Date lastLogonDate, Date lastLogoffDate,
	 									 boolean isInternalUser)
  {
    super(id, name);
    mFirstName = firstName;
    mLastName = lastName;
    mActive = active;
    mExpiryDate = expiryDate;
    mUserTypeKey = userTypeKey;
    mResourceKey = resourceKey;
    mUserLocationKey = userLocationKey;
    mLastLogonDate = lastLogonDate;
    mLastLogoffDate = lastLogoffDate;
    mInternalUser = isInternalUser;
	}


	/**
	 * Through UserDBKey(int), the name becomes the ID as text, so new UserExtendedDBKey(42) has
	 * name "42" and no first or last name.
	 */
	public UserExtendedDBKey(int id)
	{ 
	  super(id);
	}


  public UserExtendedDBKey()
  {
   super();
  }

	public String getFullName()
	{
		StringBuffer buf = new StringBuffer();
		// The last name decides the format: when StringUtilities reports it blank, the key's name
		// is returned, such as "42" for a key built from ID 42 alone.
		if (StringUtilities.isBlank(mLastName))
		{
			return getName();
		}
		else
		{
			// The first name is added with a trailing space only when not blank, so first "Ann"
			// and last "Lee" give "Ann Lee", while a blank first name with last "Lee" gives "Lee".
			if (!StringUtilities.isBlank(mFirstName))
			{
				buf.append(mFirstName+" ");
			}
			buf.append(mLastName);
			return buf.toString();
		}
	}  

  public String getFirstName()
  {
	return mFirstName;
  }
  
  
  public void setFirstName(String firstName)
  {
	mFirstName = firstName;
  }
	
  public String getLastName()
  {
	return mLastName;
  }
  
  
  public void setLastName(String lastName)
  {
	mLastName = lastName;
  }
  
  
  public boolean isActive()
  {
		return mActive;
  }
  
  
  public void setActive(boolean active)
  {
		mActive = active;
  }
  
  
  public Date getExpiryDate()
  {
		return mExpiryDate;
  }
  
  
  public void setExpiryDate(Date expiryDate)
  {
  	mExpiryDate = expiryDate;
  }
  
  
  public UserTypeDBKey getUserTypeKey()
  {
	return mUserTypeKey;
  }

  
  public void setUserTypeKey(UserTypeDBKey userTypeKey)
  {
  	mUserTypeKey = userTypeKey;
  }

  
  public ResourceDBKey getResourceKey()
  {
	return mResourceKey;
  }

  
  public void setResourceKey(ResourceDBKey resourceKey)
  {
  	mResourceKey = resourceKey;
  }

  
  public Date getLastLogonDate()
  {
  	return mLastLogonDate;
  }
  
  
  public void setLastLogonDate(Date lastLogonDate)
  {
  	mLastLogonDate = lastLogonDate;
  }
  

  public Date getLastLogoffDate()
  {
  	return mLastLogoffDate;
  }
  
  
  public void setLastLogoffDate(Date lastLogoffDate)
  {
  	mLastLogoffDate = lastLogoffDate;
  }

  
  public ClinicLocationDBKey getUserLocationKey()
  {
  	return mUserLocationKey;
  }
  
  
  public void setUserLocationKey(ClinicLocationDBKey userLocationKey)
  {
  	mUserLocationKey = userLocationKey;
  }


public boolean isInternalUser()
{
	return mInternalUser;
}


public void setInternalUser(boolean isInternalUser)
{
	mInternalUser = isInternalUser;
}
}
