package com.dordenia.remote.user;

import com.dordenia.remote.util.NamedType;

import java.util.Date;

/**
 * Named user type with its list of principal names.
 */
public class UserType extends NamedType
{
  static final long serialVersionUID = 0;
  
  private String[] mPrincipalNames;
    
  public UserType(int id, String name, String[] principalNames)
  {
	  // Stamps both creation and change dates with the current time. They are two separate Date
	  // objects, so they may differ by a millisecond.
	  this(id, name, principalNames, new Date(), new Date());
  }

  /**
   * Constructor
   *  
   * @param id id of user type
   * @param name name of user type
   * @param principalNames list of all possible principal names
   * @param creationDate timestamp when record was created
   * @param changedDate timestamp when last record was modified
   */
  public UserType(int id, String name, String[] principalNames, Date creationDate, Date changedDate)
  {
	  super(id, name, creationDate, changedDate);
	  mPrincipalNames = principalNames;
  }
  
  
  public UserType()
  {
  }

  public String toString()
  {
    return "UserType: "+getName();
  }

  /**
   * Builds a fresh key from the current ID and name on each call, so later changes to either show
   * up in the next key.
   */
  public UserTypeDBKey getDBKey()
  {
    return new UserTypeDBKey(getID(), getName());
  }

public String[] getPrincipalNames()
{
	return mPrincipalNames;
}

public void setPrincipalNames(String[] principalNames)
{
	mPrincipalNames = principalNames;
}
}
