/*
 * A named resource type with an abbreviation; the id, name and timestamps live in NamedType, and
 * getDBKey turns the id and name into a ResourceTypeDBKey.
 */
package com.dordenia.remote.resource;

import com.dordenia.remote.util.NamedType;

import java.util.Date;

public class ResourceType extends NamedType
{
  static final long serialVersionUID = 0;
  private String mAbbreviation;

  public ResourceType(int typeID, String name, String abbreviation,
      Date creationDate, Date changedDate)
  {
    super(typeID, name, creationDate, changedDate);
    setAbbreviation(abbreviation);
  }

  public ResourceType()
  {
  }

  @Override
  public String toString()
  {
    return getName() + " ID: " + getID();
  }

  public ResourceTypeDBKey getDBKey()
  {
    // A new key is built on every call, from the id and name as they are now.
    return new ResourceTypeDBKey(getID(), getName());
  }

  public String getAbbreviation()
  {
    return mAbbreviation;
  }

  public void setAbbreviation(String abbreviation)
  {
    mAbbreviation = abbreviation;
  }
}
