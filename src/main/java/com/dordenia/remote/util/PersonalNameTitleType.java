/*
 * A named title record built on NamedType: it adds a "Title: " display form and produces a
 * database key carrying both its ID and name.
 */
package com.dordenia.remote.util;

import java.util.Date;

public class PersonalNameTitleType extends NamedType
{
  static final long serialVersionUID = 0L;

  public PersonalNameTitleType (int id, String name, Date creationDate, Date changedDate)
  {
    super (id, name, creationDate, changedDate);
  }

  public PersonalNameTitleType()
  {
  }

  @Override
public String toString()
  {
    return "Title: " + getName();
  }

  public PersonalNameTitleTypeDBKey getDBKey()
  {
    // The key copies both ID and name from this record, so it reads the values current at call
    // time.
    return new PersonalNameTitleTypeDBKey (getID(), getName());
  }
}
